package ch.datatrans.payment;

// Runs the task and logs any exception as a warning instead of propagating it
abstract class SafeRunnable implements Runnable {

    private final static String MESSAGE_PREFIX = decode("".toCharArray());

    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf) {
        for(int i = 0, j = 0; buf.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf[i] = (char) (buf[i] ^ (j == 0 ? 14 : j == 1 ? 107 : j == 2 ? 71 : j == 3 ? 25 : 93));
            if(buf.length <= i + 1)
                break;
        }
        return new String(buf).intern();
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            PaymentLog.logWarningMessage(MESSAGE_PREFIX + e.getLocalizedMessage());
        }
    }

    abstract void execute();
}
