package formatter;

import java.text.DecimalFormat;

public class ButtonDimens extends AxisValueFormatter {

    protected DecimalFormat formatter;
    protected int decimalDigits;

    /**
     * Constructor. Specify the number of desired decimal digits.
     *
     * @param decimalDigits the number of digits
     */
    public ButtonDimens(int decimalDigits) {
        super();
        setDecimalDigits(decimalDigits);
    }

    @Override
    public String format(float value) {
        return formatter.format(value);
    }

    /**
     * Set the number of decimal digits.
     *
     * @param digits the number of digits
     */
    public void setDecimalDigits(int digits) {
        this.decimalDigits = digits;

        // Builds the fraction part of the pattern: 2 digits gives ".00", so the pattern becomes
        // "###,###,###,##0.00"; zero or negative digits give whole numbers.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }

        formatter = new DecimalFormat("###,###,###,##0" + b.toString());
    }
}
