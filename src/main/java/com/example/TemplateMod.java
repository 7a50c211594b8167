/*
 * Holds the one logger, named crafter-presets, that the update checker warns through.
 */
package com.example;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("crafter-presets");
}
