/*
 * Static facade over PacketParser: each method passes its input unchanged to one PacketParser call
 * and returns the result. PackStatus lists the three values checkReciecedData's return type
 * allows.
 */
package com.jaldevel.blellibNew.datafactory;

import com.jaldevel.protocol.PacketParser;

import java.util.List;
import java.util.Map;

public class ResultMonitor {
    /**
     * -86 is the byte 0xAA and -1 is 0xFF. They are stored as signed bytes so they compare
     * directly with byte array elements.
     */
    public static final byte PackerHead = -86;
    public static final byte FrameHead = -1;
    private static final byte[] hex = "0123456789ABCDEF".getBytes();

    public static byte[] checkData(byte[] data) {
        return PacketParser.validateFrame(data);
    }

    public static int checkDataType(byte[] data) {

       return PacketParser.getCommandType(data);
    }

    /**
     * The length goes along with the array as a separate argument rather than being taken from the
     * array.
     */
    public static PackStatus checkReciecedData(byte[] curDatas, int curLength) {
        return PacketParser.checkPackStatus(curDatas, curLength);
    }

    public static long getTimeFromData(byte[] value) {
         return PacketParser.parseLongValue(value);
    }

    public static boolean isAdvertising(byte[] data) {
        return PacketParser.isAck(data);
    }

    public static int resultCode(byte[] datas) {
         return PacketParser.parseStatusCode(datas);
    }

    public static LockerAdvertising transferDataToAdv(String address, byte[] result) {
         return PacketParser.createLockerAdvertising(address, result);
    }

    public static List<Integer> transferDataToFingerprintDistribution(byte[] data) {
         return PacketParser.parseEnabledIndexes(data);
    }

    public static List<PowerOffRecord> transferDataToRecords(byte[] result) {
         return PacketParser.parsePowerOffRecords(result);
    }

    public static List<Map<String, Object>> transferDataToRecordsNew(byte[] result) {
         return PacketParser.parsePowerOffRecordMaps(result);
    }

    public static Map<String, Object> transferDataToRecordsNew1(byte[] result) {
         return PacketParser.parseRecordSummary(result);
    }

    /**
     * Ordinals follow declaration order: PackError 0, PackNoFull 1, PackOK 2.
     */
    public enum PackStatus {
        PackError, PackNoFull, PackOK
    }

}
