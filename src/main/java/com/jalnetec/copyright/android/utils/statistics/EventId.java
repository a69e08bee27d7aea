/*
 * Declares 41 public string constants, AL00001 through AL00041, and each one's value is identical
 * to its own field name.
 */
package com.jalnetec.copyright.android.utils.statistics;

/**
 * Holds only constants and no behavior. Because each value equals its name, the string reported
 * for a constant is exactly that name. Adding one more in the same way means using the next
 * number, AL00042, as both name and value. The values are compile-time constants, so Java inlines
 * them into any class that references them. A changed value takes effect there only after that
 * class is recompiled.
 */
public class EventId {
    public static final String AL00001 = "AL00001";
    public static final String AL00002 = "AL00002";
    public static final String AL00003 = "AL00003";
    public static final String AL00004 = "AL00004";
    public static final String AL00005 = "AL00005";
    public static final String AL00006 = "AL00006";
    public static final String AL00007 = "AL00007";
    public static final String AL00008 = "AL00008";
    public static final String AL00009 = "AL00009";
    public static final String AL00010 = "AL00010";
    public static final String AL00011 = "AL00011";
    public static final String AL00012 = "AL00012";
    public static final String AL00013 = "AL00013";
    public static final String AL00014 = "AL00014";
    public static final String AL00015 = "AL00015";
    public static final String AL00016 = "AL00016";
    public static final String AL00017 = "AL00017";
    public static final String AL00018 = "AL00018";
    public static final String AL00019 = "AL00019";
    public static final String AL00020 = "AL00020";
    public static final String AL00021 = "AL00021";
    public static final String AL00022 = "AL00022";
    public static final String AL00023 = "AL00023";
    public static final String AL00024 = "AL00024";
    public static final String AL00025 = "AL00025";
    public static final String AL00026 = "AL00026";
    public static final String AL00027 = "AL00027";
    public static final String AL00028 = "AL00028";
    public static final String AL00029 = "AL00029";
    public static final String AL00030 = "AL00030";
    public static final String AL00031 = "AL00031";
    public static final String AL00032 = "AL00032";
    public static final String AL00033 = "AL00033";
    public static final String AL00034 = "AL00034";
    public static final String AL00035 = "AL00035";
    public static final String AL00036 = "AL00036";
    public static final String AL00037 = "AL00037";
    public static final String AL00038 = "AL00038";
    public static final String AL00039 = "AL00039";
    public static final String AL00040 = "AL00040";
    public static final String AL00041 = "AL00041";
}
