/*
 * Holds a master enable flag, six mode flags and two temperature limits. setMode clears the six
 * flags A through F and then sets a subset of them from an integer code. isActive reports whether
 * any of B, C or E is on.
 */
package app.thermal;

import java.io.Serializable;

public class Mode implements Serializable {
    public boolean modeEnabled = true;
    public boolean modeA = false;
    public boolean modeB = false;
    public boolean modeC = false;
    public boolean modeD = false;
    public boolean modeE = false;
    public boolean modeF = false;
    public double lowTemp = 37;
    public double highTemp = 0;

    public Mode() {
    }

    /**
     * Each case sets the flags for its bits: 1 sets F, 2 sets C, 4 sets B, 8 sets E. For example,
     * 13 = 8+4+1 falls through to set F, B and E. Codes with no case, such as 11, leave A through
     * F false.
     */
    public void setMode(int info) {
        // All six flags are cleared first because the cases below only ever set flags to true.
        // Without this reset, flags from an earlier code would survive into the new one.
        modeA=false;
        modeB=false;
        modeC=false;
        modeE=false;
        modeD=false;
        modeF=false;
        // Case 15 falls through into 14, so 15 yields F plus C, B and E, while 14 alone yields C,
        // B and E.
        switch (info) {
            case 13:
                modeF = true;
            case 12:
                modeB = true;
            case 8:
                modeE = true;
                break;
            case 15:
                modeF = true;
            case 14:
                modeC = true;
                modeB = true;
                modeE = true;
                break;
            case 6:
                modeB = true;
                modeC = true;
                break;
            case 10:
                modeC = true;
                modeE = true;
                break;
            case 9:
                modeF = true;
                modeE = true;
                break;
            case 7:
                modeB = true;
                modeC = true;
                modeF = true;
                break;
            case 5:
                modeB = true;
                modeF = true;
                break;
            case 4:
                modeB = true;
                break;
            case 3:
                modeC = true;
                modeF = true;
                break;
            case 2:
                modeC = true;
                break;
            case 1:
                modeF = true;
                break;

        }
    }

    /**
     * F on its own never counts here. Code 1, which sets only F, returns false, and so do
     * unmatched codes such as 11. Code 3 returns true because it sets C.
     */
    public boolean isActive() {
        return modeB || modeC || modeE;
    }

}
