package com.example.base64.tool;

import java.io.IOException;

/**
 * Signals that the underlying stream has no more data.
 */
public class CEStreamExhausted extends IOException {
}
