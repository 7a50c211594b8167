/*
 * A class that cannot be instantiated and has no other members.
 */
package com.example;

public class CrafterPresetsModMenuApi {

    private CrafterPresetsModMenuApi() {
    }
}
