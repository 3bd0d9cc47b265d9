/*
 * A checked IOException subtype carrying only a message, thrown when the input being decoded is in
 * a format the decoder cannot read.
 */
package com.example.base64.tool;

import java.io.IOException;

/**
 * Signals that the data being decoded is in the wrong format.
 */
public class CEFormatException extends IOException {

    public CEFormatException(String msg) {
        super(msg);
    }
}
