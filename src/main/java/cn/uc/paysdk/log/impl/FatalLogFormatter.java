package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogType;

/**
 * Crash logs (type 4): the stack under "msg", with the class and the runtime state.
 */
public class FatalLogFormatter extends ActionLogFormatter {

    public FatalLogFormatter() {
        // The stack goes out under the msg key itself. Class and runtime are copied beside it.
        super(LogType.FATAL, MSG_STRING, CLASS_STRING, RUNTIME_STRING);
    }
}
