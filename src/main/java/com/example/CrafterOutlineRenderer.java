package com.example;

/**
 * Holds no setup; register exists so callers have a fixed hook.
 */
public class CrafterOutlineRenderer {
    public static void register() {
        // Intentionally empty.
    }
}
