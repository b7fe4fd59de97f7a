package app.thermal;

/**
 * Plain data holder; its fields are public and unvalidated.
 */
public class Version   {

    public String versionCode;
    public String versionName;
}
