/*
 * Inspects URLs met during web navigation and routes them to a PaymentStep. canHandle accepts two
 * kinds of URL. A method callback contains the marker labels[3], and its method code, read with
 * the labels[5] pattern, is one of four accepted methods. A return URL starts with one of three
 * prefixes. handle sends the parsed method to onStatus or the raw URL to onMessage, and shouldLoad
 * blocks return URLs from loading.
 */
package ch.datatrans.payment;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PaymentUrlHandler implements NavigationListener {
    private final Pattern methodPattern;
    private final PaymentStep step;
    /**
     * Only these four methods count as method callbacks; any other parsed method makes
     * isMethodCallback false.
     */
    private final List<PaymentConstants> returnMethods = Arrays.asList(PaymentConstants.P, PaymentConstants.H, PaymentConstants.O, PaymentConstants.TWINT);
    /**
     * Six entries: [0], [1] and [2] are return prefixes, [3] is the callback marker, [4] is the
     * error message prefix and [5] is the method pattern.
     */
    private static final String[] labels;

    PaymentUrlHandler(PaymentStep step) {
        this.step = step;
        // Compiled once per handler. The pattern needs at least one capturing group, because
        // parseMethod reads group 1.
        this.methodPattern = Pattern.compile(labels[5]);
    }

    /**
     * A URL that contains the marker but does not match the pattern makes parseMethod throw
     * IllegalStateException, and so also canHandle and handle.
     */
    private boolean isMethodCallback(String str) {
        // An empty (hidden) label matches no address.
        if (labels[3].isEmpty() || !str.contains(labels[3])) {
            return false;
        }
        return this.returnMethods.contains(parseMethod(str));
    }

    private boolean isReturnUrl(String str) {
        boolean matched;
        // Each prefix is skipped when empty, since every string starts with the empty string; the
        // result is true if any of the three prefixes matches.
        boolean startsWith = !labels[1].isEmpty() && str.startsWith(labels[1]);
        boolean startsWith2 = !labels[2].isEmpty() && str.startsWith(labels[2]);
        boolean startsWith3 = !labels[0].isEmpty() && str.startsWith(labels[0]);
        if (!startsWith) {
            if (!startsWith2) {
                matched = false;
                return startsWith3 | matched;
            }
        }
        matched = true;
        return startsWith3 | matched;
    }

    /**
     * Takes group 1 of the first match and maps it with PaymentConstants.fromCode; no match throws
     * with labels[4] followed by the URL.
     */
    private PaymentConstants parseMethod(String str) {
        Matcher matcher = this.methodPattern.matcher(str);
        if (matcher.find()) {
            return PaymentConstants.fromCode(matcher.group(1));
        }
        throw new IllegalStateException(labels[4] + str);
    }

    private void notifyMethod(String str) {
        this.step.onStatus(parseMethod(str));
    }

    private void notifyReturnUrl(String str) {
        this.step.onMessage(str);
    }

    @Override // NavigationListener
    public boolean canHandle(String str) {
        return isMethodCallback(str) || isReturnUrl(str);
    }

    @Override // NavigationListener
    public void handle(String str) {
        // With controlFlag zero a method callback ends here; otherwise the URL is also tested as a
        // return URL and may reach onMessage as well.
        if (isMethodCallback(str)) {
            notifyMethod(str);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        if (isReturnUrl(str)) {
            notifyReturnUrl(str);
        }
    }

    @Override // NavigationListener
    public boolean shouldLoad(String str) {
        // Return URLs are consumed by handle instead of being loaded; every other URL, method
        // callbacks included, loads normally.
        return !isReturnUrl(str);
    }

    // XOR-decodes the label table
    static {
        String[] decoded = new String[6];
        String encoded = "";
        // Step order -1, 0, 1, 2, 3, 4 fills slots 0 to 5 in turn; labels is assigned only after
        // slot 5.
        int step = -1;
        int slot = 0;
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
                        // Key cycle by index mod 5: 59, 83, 14, 62, 44.
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 44 : 62 : 14 : 83 : 59));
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
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step != 3) {
                                    if (step == 4) {
                                        decoded[slot] = value;
                                        labels = decoded;
                                        break decode;
                                    }
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 0;
                                    slot = 1;
                                } else {
                                    decoded[slot] = value;
                                    slot = 5;
                                    encoded = "";
                                    step = 4;
                                }
                            } else {
                                decoded[slot] = value;
                                encoded = "";
                                slot = 4;
                                step = 3;
                            }
                        } else {
                            decoded[slot] = value;
                            encoded = "";
                            slot = 3;
                            step = 2;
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
    }
}
