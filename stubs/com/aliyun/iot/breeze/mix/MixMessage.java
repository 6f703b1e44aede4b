// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix), not served by any registry: a message to a device; its
// control message carries the provisioning parameters.
package com.aliyun.iot.breeze.mix;

public class MixMessage {
    private final ControlMessage controlMessage;

    public MixMessage(ControlMessage controlMessage) {
        this.controlMessage = controlMessage;
    }

    public ControlMessage getControlMessage() {
        return controlMessage;
    }

    public static class ControlMessage {
        private final byte[] parameters;

        public ControlMessage(byte[] parameters) {
            this.parameters = parameters;
        }

        public byte[] getParameters() {
            return parameters;
        }
    }
}
