// Stand-in for the project's com.hjq.base.ModuleEvent (an EventBus message between modules, not served here): carries one message string.
package com.hjq.base;

public class ModuleEvent {

    private final String message;

    public ModuleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
