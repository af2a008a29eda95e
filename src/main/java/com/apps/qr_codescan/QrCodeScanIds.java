package com.apps.qr_codescan;

public final class QrCodeScanIds {
    // Resource id used by the QR code scanner
    public static final int qrScanResourceId;

    static {
        // Set once when the class loads and never changed afterwards.
        qrScanResourceId = 2131165208;
    }
}
