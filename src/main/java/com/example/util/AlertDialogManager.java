package com.example.util;

/**
 * Held by the station list for alert dialogs; it shows none yet.
 */
public class AlertDialogManager {
}
