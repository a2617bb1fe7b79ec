/*
 * Declares a handler that receives arguments and results of one type T and is bound to a
 * MonitorDispatcher host.
 */
package app.core.navigation;

public interface ArgumentHandler<T> {
    void handleArgs(T arg);
    void handleResult(T arg);
    MonitorType getType();
    void setHost(MonitorDispatcher host);
}
