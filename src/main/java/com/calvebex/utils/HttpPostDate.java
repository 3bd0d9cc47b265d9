package com.calvebex.utils;

/**
 * 仅作字段类型 (Details_Activity)
 */
public class HttpPostDate {
}
