package cn.uc.paysdk.log.impl;

/**
 * Blocked main thread logs (type 5): the stack under "msg", with the screen on top, how long it
 * blocked and the runtime state.
 */
public class ANRLogFormatter extends ActionLogFormatter {

    public ANRLogFormatter() {
        super(5, MSG_STRING, CLASS_STRING, DURATION_STRING, RUNTIME_STRING);
    }
}
