package cn.uc.paysdk.log.impl;

/**
 * Crash logs (type 4): the stack under "msg", with the class and the runtime state.
 */
public class FatalLogFormatter extends ActionLogFormatter {

    public FatalLogFormatter() {
        super(4, MSG_STRING, CLASS_STRING, RUNTIME_STRING);
    }
}
