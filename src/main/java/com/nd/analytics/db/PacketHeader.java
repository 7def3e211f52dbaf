/*
 * Holds the header fields that PacketBuilder fills in and copies into the 16-byte packet header.
 */
package com.nd.analytics.db;

public class PacketHeader {
    byte version = 3;
    byte mode;
    byte action;
    byte platform;
    byte offset;
    int appId = 0;
    byte[] salt = new byte[4];

    public byte[] toBytes() {
        return null;
    }
}
