package app.thermal;

/**
 * Plain data holder; its fields are public and unvalidated.
 */
public class Info  {
    public int infoId;
    public String infoText;

}
