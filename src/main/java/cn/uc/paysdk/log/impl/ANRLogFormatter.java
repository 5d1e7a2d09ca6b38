package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogType;

/**
 * Blocked main thread logs (type 5): the stack under "msg", with the screen on top, how long it
 * blocked and the runtime state.
 */
public class ANRLogFormatter extends ActionLogFormatter {

    public ANRLogFormatter() {
        // The stack goes out under the msg key itself. Class, duration and runtime are copied
        // beside it.
        super(LogType.ANR, MSG_STRING, CLASS_STRING, DURATION_STRING, RUNTIME_STRING);
    }
}
