/*
 * Priority levels for a PriorityRunnable; NORMAL is the only one.
 */
package com.elvetia.comm;

/**
 * Priority of a PriorityRunnable.
 */
public enum Priority {
    NORMAL
}
