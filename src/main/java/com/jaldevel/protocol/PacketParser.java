/*
 * Reads response frames from the device, given as byte arrays. The frame parsers treat byte 0 as a
 * header, which must be 0xaa; checkPackStatus also accepts 0xff. Bytes 1 and 2 are a big-endian
 * length, bytes 3 and 4 a command pair, and byte 5 a status that the data parsers require to be 0,
 * with data from byte 6 on. checkPackStatus decides whether enough bytes have arrived, and
 * getCommandType classifies a frame by its command pair. The parse methods turn the data of one
 * command into numbers, lists or maps, and give null or 0 when the header, status or command does
 * not match.
 */
package com.jaldevel.protocol;

import android.util.Log;

import com.jaldevel.blellibNew.datafactory.LockerAdvertising;
import com.jaldevel.blellibNew.datafactory.Methods;
import com.jaldevel.blellibNew.datafactory.PowerOffRecord;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketParser {
    /**
     * Upper-case digits used to print a record's type byte as two hex characters.
     */
    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    public PacketParser() {
    }

    /**
     * 解析device给予的响应包
     */
    public static int parseStatusCode(byte[] buf) {
        int result = -1;
        byte[] value = new byte[buf.length];
        for (int i = 0; i < buf.length; i++) {
            value[i] = buf[i];
        }
        // A status outside 0x00 to 0x0b, or a header other than 0xaa, leaves the result at -1; a
        // 0xaa frame must hold at least 6 bytes.
        if (value[0] == (byte) 0xaa) {
            switch (value[5]) {
                case 0x00:
                    result = 0;
                    break;
                case 0x01:
                    result = 1;
                    break;
                case 0x02:
                    result = 2;
                    break;
                case 0x03:
                    result = 3;
                    break;
                case 0x04:
                    result = 4;
                    break;
                case 0x05:
                    result = 5;
                    break;
                case 0x06:
                    result = 6;
                    break;
                case 0x07:
                    result = 7;
                    break;
                case 0x08:
                    result = 8;
                    break;
                case 0x09:
                    result = 9;
                    break;
                case 0x0a:
                    result = 10;
                    break;
                case 0x0b:
                    result = 11;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Returns null when no record bytes are given, otherwise wraps the address and bytes in a new
     * LockerAdvertising.
     */
    public static LockerAdvertising createLockerAdvertising(String deviceAddr,
                                                            byte[] recordBytes) {
        LockerAdvertising advertising = null;
        if (recordBytes == null) {
            return advertising;
        } else {
            advertising = new LockerAdvertising(deviceAddr, recordBytes);
        }
        return advertising;
    }

    /**
     * 是否是完整的数据包
     */
    public static ResultMonitor.PackStatus checkPackStatus(byte[] response, int dataLen) {
        ResultMonitor.PackStatus result = ResultMonitor.PackStatus.PackOK;
        if (response[0] != (byte) 0xaa && response[0] != (byte) 0xff) {
            result = ResultMonitor.PackStatus.PackError;
        } else {
            // The length counts the bytes after bytes 0 to 2, so a full frame is 3 plus that
            // length: with 00 08 it needs 11 bytes, and a dataLen of 10 gives PackNoFull. dataLen
            // is used rather than the array length, so it can be the count received so far.
            int length = (response[1] & 0xff) << 8 | (response[2] & 0xff);
            if (dataLen < 3 + length) {
                result = ResultMonitor.PackStatus.PackNoFull;
            }
        }
        return result;
    }

    /**
     * 读取4字节大端无符号整数
     */
    public static long readUnsignedInt(byte[] buffer, int position) {
        int sh = 24;
        long val = 0;
        for (int i = position; i < position + 4; i++) {
            // Bytes are shifted into place from bit 24 down. A first byte of 0x80 or more makes
            // the int negative, and that sign extends into val until the final mask clears it, so
            // 80 00 00 01 returns 2147483649.
            int ls = (buffer[i] & 0xFF) << sh;
            val = val | ls;
            sh = sh - 8;
        }
        return val & 0xffffffffL;
    }

    /**
     * 判断是否正确
     */
    public static boolean isAck(byte[] response) {
        byte[] value = new byte[response.length];
        for (int i = 0; i < response.length; i++) {
            value[i] = response[i];
        }
        // An acknowledgement is a 0xaa frame with command pair 02 04, whatever its status byte.
        if (value[0] == (byte) 0xaa && value[3] == 0x02 && value[4] == 0x04) {
            return true;
        }
        return false;
    }

    public static long parseLongValue(byte[] bytes) {
        long ret = 0;
        if (bytes == null) {
            return ret;
        }

        if (bytes[0] != (byte) 0xaa) {
            return ret;
        }
        // Only a successful 02 02 response is read; any other frame gives 0, as do null input and
        // a wrong header.
        if (bytes[5] == 00 && bytes[3] == 02 && bytes[4] == 02) {
            byte[] bytess = new byte[8];
            // Bytes 6 to 9 fill the low half of an 8-byte big-endian buffer, so the result is
            // their unsigned 32-bit value: FF FF FF FF gives 4294967295.
            for (int i = 4; i < 8; i++) {
                bytess[i] = bytes[2 + i];
            }
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.put(bytess, 0, bytess.length);
            ((Buffer) buffer).flip();
            ret = buffer.getLong();
        }
        return ret;
    }

    public static List<PowerOffRecord> parsePowerOffRecords(byte[] bytes) {
        List<PowerOffRecord> list = null;

        if (bytes == null || bytes.length == 0) {
            return list;
        }

        if (bytes[0] != (byte) 0xaa) {
            return list;
        }
        if (bytes.length > 7 && bytes[5] == 00 && bytes[3] == 02 && bytes[4] == 03) {
            list = new ArrayList<PowerOffRecord>();
            // The record count is byte 7 read as signed, so a count above 127 is negative and
            // yields an empty list.
            int number = bytes[7];
            int v = 1;//开始读
            for (int i = 0; i < number; i++) {
                PowerOffRecord record = new PowerOffRecord();
                // Records are 7 bytes each and start at 8, 15, 22 and so on; reading stops once a
                // record would run past the array.
                v = v + 7;
                if (v + 7 > bytes.length) {
                    break;
                }
                // Within a record, byte +2 is the type, printed as two hex digits (0x1A gives
                // "1A"), and bytes +3 to +6 give the time through Methods.byte4ToInt.
                record.setTime(Methods.byte4ToInt(bytes, 3 + v));
                byte[] type = new byte[2];
                type[0] = HEX_DIGITS[bytes[v + 2] >> 4 & 0x0f];
                type[1] = HEX_DIGITS[bytes[v + 2] & 0x0f];
                record.setType(new String(type));
                list.add(record);
            }
        }

        return list;
    }

    public static List<Map<String, Object>> parsePowerOffRecordMaps(byte[] bytes) {
        List<Map<String, Object>> list = null;

        if (bytes == null || bytes.length == 0) {
            return list;
        }

        if (bytes[0] != (byte) 0xaa) {
            return list;
        }
        // Same layout and limits as parsePowerOffRecords, but each record becomes a map with a
        // long "time" and a two-character "type".
        if (bytes.length > 7 && bytes[5] == 00 && bytes[3] == 02 && bytes[4] == 03) {
            list = new ArrayList<Map<String, Object>>();
            int number = bytes[7];
            int v = 1;//开始读
            for (int i = 0; i < number; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                v = v + 7;
                if (v + 7 > bytes.length) {
                    break;
                }
                long time = (long) Methods.byte4ToInt(bytes, 3 + v);
                map.put("time", time);
                byte[] type = new byte[2];
                type[0] = HEX_DIGITS[bytes[v + 2] >> 4 & 0x0f];
                type[1] = HEX_DIGITS[bytes[v + 2] & 0x0f];
                map.put("type", new String(type));
                list.add(map);
            }
        }

        return list;
    }


    public static Map<String, Object> parseRecordSummary(byte[] bytes) {

        if (bytes == null || bytes.length == 0) {
            return null;
        }

        if (bytes[0] != (byte) 0xaa) {
            return null;
        }
        // Requires a successful 02 07 frame of at least 16 bytes; anything else returns null.
        if (bytes.length > 15 && bytes[5] == 00 && bytes[3] == 02 && bytes[4] == 07) {
            List<Object> list = new ArrayList<Object>();
            byte[] valueArr = new byte[4];

            // Only the low two bytes of valueArr are set, so each count is a 16-bit big-endian
            // unsigned value: 01 2C reads as 300. Bytes 6 to 15 give five such values in turn.
            valueArr[2] = bytes[6];
            valueArr[3] = bytes[7];
            long recordNumber = readUnsignedInt(valueArr, 0);
            valueArr[2] = bytes[8];
            valueArr[3] = bytes[9];
            long recordNumberRemind = readUnsignedInt(valueArr, 0);
            valueArr[2] = bytes[10];
            valueArr[3] = bytes[11];
            long recordNumberReaded = readUnsignedInt(valueArr, 0);
            valueArr[2] = bytes[12];
            valueArr[3] = bytes[13];
            long startIndex = readUnsignedInt(valueArr, 0);
            valueArr[2] = bytes[14];
            valueArr[3] = bytes[15];
            long endIndex = readUnsignedInt(valueArr, 0);

            int number = 16;
            // Records start at byte 16 and use the same 7-byte layout as the power-off records,
            // plus a fingerprint id at +1 stored as a signed Byte. recordNumberReaded sets how
            // many to read, and a record that would pass the end stops the loop.
            for (int i = 0; i < recordNumberReaded; i++) {
                if (number + 7 > bytes.length) {
                    break;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                long time = (long) Methods.byte4ToInt(bytes, number + 3);
                map.put("time", time);
                byte[] type = new byte[2];
                type[0] = HEX_DIGITS[bytes[number + 2] >> 4 & 0x0f];
                type[1] = HEX_DIGITS[bytes[number + 2] & 0x0f];

                Log.i("time----", time + "；type:" + new String(type));


                map.put("type", new String(type));
                map.put("fingerprintId", bytes[number + 1]);
                list.add(map);
                number = number + 7;
            }
            Map<String, Object> recordSummary = new HashMap<String, Object>();
            recordSummary.put("recordNumber", recordNumber);
            recordSummary.put("recordNumberRemind", recordNumberRemind);
            recordSummary.put("recordNumberReaded", recordNumberReaded);
            recordSummary.put("startIndex", startIndex);
            recordSummary.put("endIndex", endIndex);
            recordSummary.put("list", list);
            return recordSummary;
        }
        return null;
    }

    public static int getCommandType(byte[] buf) {
        int result = 0;
        byte[] value = new byte[buf.length];
        for (int i = 0; i < buf.length; i++) {
            value[i] = buf[i];
        }
        // Maps the command pair in bytes 3 and 4 of a 0xaa frame to a code from 1 to 26, testing
        // the pairs in order so the first match wins; anything else gives 0. A 0xaa frame must
        // hold at least 5 bytes.
        if (value[0] == (byte) 0xaa) {
            if (value[3] == 0x03 && value[4] == 0x11) {
                result = 1;
            } else if (value[3] == 0x03 && value[4] == 0x12) {
                result = 2;
            } else if (value[3] == 0x02 && value[4] == 0x03) {
                result = 3;
            } else if (value[3] == 0x01 && value[4] == 0x06) {
                result = 4;
            } else if (value[3] == 0x01 && value[4] == 0x31) {
                result = 5;
            } else if (value[3] == 0x03 && value[4] == 0x05) {
                result = 6;
            } else if (value[3] == 0x03 && value[4] == 0x31) {
                result = 7;
            } else if (value[3] == 0x03 && value[4] == 0x32) {
                result = 8;
            } else if (value[3] == 0x02 && value[4] == 0x30) {
                result = 9;
            } else if (value[3] == 0x01 && value[4] == 0x32) {
                result = 10;
            } else if (value[3] == 0x03 && value[4] == 0x40) {
                result = 11;
            } else if (value[3] == 0x03 && value[4] == 0x41) {
                result = 12;
            } else if (value[3] == 0x02 && value[4] == 0x02) {
                result = 13;
            } else if (value[3] == 0x03 && value[4] == 0x06) {
                result = 14;
            } else if (value[3] == 0x00 && value[4] == 0x00) {
                result = 15;
            } else if (value[3] == 0x02 && value[4] == 0x07) {
                result = 16;
            } else if (value[3] == 0x03 && value[4] == 0x07) {
                result = 17;
            } else if (value[3] == 0x01 && value[4] == 0x09) {
                result = 18;
            } else if (value[3] == 0x03 && value[4] == 0x08) {
                result = 19;
            } else if (value[3] == 0x03 && value[4] == 0x20) {
                result = 20;
            } else if (value[3] == 0x02 && value[4] == 0x43) {
                result = 21;
            } else if (value[3] == 0x00 && value[4] == 0x00) {
                result = 22;
            } else if (value[3] == 0x03 && value[4] == 0x04) {
                result = 23;
            } else if (value[3] == 0x02 && value[4] == 0x0a) {
                result = 24;
            } else if (value[3] == 0x01 && value[4] == 0x03) {
                result = 25;
            } else if (value[3] == 0x01 && value[4] == 0x08) {
                result = 26;
            }
        }
        return result;
    }

    /**
     * 校验帧头，匹配时返回数据副本，否则返回 null
     */
    public static byte[] validateFrame(byte[] response) {
        byte[] value = new byte[response.length];
        for (int i = 0; i < response.length; i++) {
            value[i] = response[i];
        }
        // Accepts only a frame whose first five bytes are aa 00 08 03 31, which by the length rule
        // in checkPackStatus is an 11-byte frame. The returned array is a new copy, so changing it
        // leaves the input untouched.
        if (value[0] == (byte) 0xaa && value[1] == 0x00 && value[2] == 0x08
                && value[3] == 0x03 && value[4] == 0x31) {
            return value;
        }
        return null;
    }

    /**
     * 解析第6~15字节位图中置位的编号
     *
     * @param bytes 响应数据
     * @return 编号列表，不匹配时为 null
     */
    public static List<Integer> parseEnabledIndexes(byte[] bytes) {
        List<Integer> list = null;
        if (bytes == null) {
            return list;
        }

        if (bytes[0] != (byte) 0xaa) {
            return list;
        }
        // Here 48 is decimal, that is 0x30, so this reads a successful 02 30 response, the pair
        // getCommandType reports as 9; the input must hold bytes 6 to 15.
        if (bytes[5] == 00 && bytes[3] == 02 && bytes[4] == 48) {
            list = new ArrayList<Integer>();
            byte[] valueArr = new byte[10];
            for (int i = 0; i < 10; i++) {
                valueArr[i] = bytes[i + 6];
            }
            String box = toBinaryString(valueArr);
            char[] chars = box.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if ('1' == box.charAt(i)) {
                    // Position i is byte i/8, read from its top bit. The formula equals 8*(i/8) +
                    // 7 - i%8, so bit 0 of byte 6 is 0 and bit 0 of byte 7 is 8, giving numbers 0
                    // to 79. A byte 6 of 0x05 adds 2 and then 0, so numbers come out descending
                    // within each byte.
                    list.add((((i / 8) * 2 + 1) * 8 - 1 - i));
                }
            }
            return list;
        }
        return list;
    }

    // 这个方法读出来的每一个字节都是11111111形式
    static String toBinaryString(byte[] bArray) {
        String[] hex2Str = {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111"};

        StringBuilder sb = new StringBuilder();
        for (byte b : bArray) {
            // For a byte argument, %x prints the unsigned value, so -1 becomes "ff". Padding to
            // two digits and mapping each digit to four bits gives eight characters per byte, most
            // significant first: 0xA3 gives 10100011.
            String str = String.format("%x", b);
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(hex2Str[Integer.parseInt(str.substring(0, 1), 16)]);
            sb.append(hex2Str[Integer.parseInt(str.substring(1, 2), 16)]);
        }
        return sb.toString();
    }

}
