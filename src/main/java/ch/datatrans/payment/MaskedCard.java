package ch.datatrans.payment;

/**
 * Card information with masked card number.
 */
public final class MaskedCard extends CardInfo2 {
    private static final String[] labels;
    static {
        String[] tmp = new String[12];
        int i = -1;
        String s = "";
        String r;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int j = 0;
            // decodes the string in place, one key per position modulo 5
            if (chars.length > 0) do {
                chars[j] ^= (j % 5 == 0) ? 53 :
                            (j % 5 == 1) ? 75 :
                            (j % 5 == 2) ? 59 :
                            (j % 5 == 3) ? 123 : 12;
            } while (chars.length > ++j);
            r = new String(chars).intern();
            switch (i) {
                case 0:
                    tmp[1] = r; s = ""; i = 1; break;
                case 1:
                    tmp[2] = r; s = ""; i = 2; break;
                case 2:
                    tmp[3] = r; s = ""; i = 3; break;
                case 3:
                    tmp[4] = r; s = ""; i = 4; break;
                case 4:
                    tmp[5] = r; s = ""; i = 5; break;
                case 5:
                    tmp[6] = r; s = ""; i = 6; break;
                case 6:
                    tmp[7] = r; s = ""; i = 7; break;
                case 7:
                    tmp[8] = r; s = ""; i = 8; break;
                case 8:
                    tmp[9] = r; s = ""; i = 9; break;
                case 9:
                    tmp[10] = r; s = ""; i = 10; break;
                case 10:
                    tmp[11] = r;
                    break decode;
                default:
                    tmp[0] = r; s = ""; i = 0; break;
            }
        }
        labels = tmp;
    }

    /**
     * The masked credit card number.
     */
    @com.google.gson.annotations.SerializedName("maskedCC")
    private String maskedNumber;
    
    /**
     * The expiration year of the credit card.
     */
    @com.google.gson.annotations.SerializedName("expYear")
    private int expiryYear;
    
    /**
     * The expiration month of the credit card.
     */
    @com.google.gson.annotations.SerializedName("expMonth")
    private int expiryMonth;

    /**
     * Constructor with required parameters.
     * 
     * @param alias the alias of the credit card. 
     * @param maskedNumber the masked credit card number.
     * @param expiryYear the expiration year of the credit card.
     * @param expiryMonth the expiration month of the credit card.
     */
    public MaskedCard(String alias, String maskedNumber, int expiryYear,
                      int expiryMonth) {
        
        super(PaymentConstants.CARD, alias);
        this.maskedNumber = maskedNumber;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
    }

    /**
     * Gets the expiration month of the credit card.
     */
    public int getExpiryMonth() {
        return expiryMonth;
    }

    /**
     * Gets the expiration year of the credit card.
     */
    public int getExpiryYear() {
        return expiryYear;
    }
    
    /**
     * Gets the masked card number.
     */
    public String getMaskedNumber() {
        return maskedNumber;
    }
    
    @Override
    public String toString() {
        return labels[5] + labels[2] + labels[6] + getPaymentMethod().getName() + labels[3]
            + getPaymentMethod().getLabel() + labels[9] + labels[2]
            + labels[7] + getAlias() + "\n"
            + labels[2] + labels[1] + maskedNumber + "\n"
            + labels[2] + labels[8] + expiryYear + "\n"
            + labels[2] + labels[0] + expiryMonth + "\n"
            + labels[4];
    }
    
    @Override
    public MaskedCard clone() {
        return (MaskedCard) super.clone();
    }
}
