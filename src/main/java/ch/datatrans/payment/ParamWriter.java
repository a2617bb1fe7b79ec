package ch.datatrans.payment;

import java.util.Map;

/** Adds the app's own parameters to a request. */
public interface ParamWriter {
    void write(Map<String, String> params);
}
