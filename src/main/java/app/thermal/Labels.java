package app.thermal;

/**
 * Plain data holder; its fields are public and unvalidated.
 */
public class Labels{

    public String titleText;
    public String subtitleText;
    public String footerText;
}
