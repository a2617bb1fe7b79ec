/*
 * Builds two class constants once, during class initialization: a single default string and a
 * four-entry string table. A small state machine works through five inputs in turn. It transforms
 * each character, interns the result, and uses step to decide where each finished string goes.
 */
package ch.datatrans.payment;

class ConfigStrings {
    /**
     * Assigned after the loop exits, from the first string the state machine finishes.
     */
    private static final String defaultKey;
    /**
     * Assigned only once the fourth slot is filled, so the array is complete when it is published.
     */
    private static final String[] keyTable;

    // XOR-decodes the default key and the key table
    static {
        String[] decoded = new String[4];
        String first = null;
        int slot = 0;
        // Step order is 3, -1, 0, 1, 2: the first result goes to defaultKey and the next four go
        // to slots 0 to 3.
        int step = 3;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length == 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        // The key repeats every five characters and is chosen by index mod 5: 107,
                        // 38, 62, 47 and 98 for remainders 0 to 4.
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 98 : 47 : 62 : 38 : 107));
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                // Reached once every character of the current input has been transformed; the
                // break that follows restarts the outer loop with the next input.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            if (step == 2) {
                                decoded[slot] = value;
                                keyTable = decoded;
                                break decode;
                            }
                            if (step == 3) {
                                first = value;
                                step = -1;
                                encoded = "";
                                break;
                            }
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                        } else {
                            decoded[slot] = value;
                            encoded = "";
                            step = 2;
                            slot = 3;
                        }
                    } else {
                        decoded[slot] = value;
                        encoded = "";
                        slot = 2;
                        step = 1;
                    }
                    break;
                }
                pending = 1;
            }
        }
        defaultKey = first;
    }
}
