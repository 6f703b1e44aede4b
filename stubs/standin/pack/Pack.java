// Stand-in for a BMS battery pack (the device, not rebuilt): it answers the app's frame protocol (0x9A head, CRC-16/MODBUS
// high byte first, 0x9D tail) from its own state and is a BLE peripheral: service fff0, fff1 notify, fff2 frames, fff3 version/AT.
package standin.pack;

import com.google.gson.Gson;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import standin.ble.GattLink;
import standin.ble.GattPeripheral;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Pack implements GattPeripheral {
    public static final UUID SERVICE = uuid("fff0"), NOTIFY = uuid("fff1"), WRITE = uuid("fff2"), VERSION = uuid("fff3");
    private static final byte[] NONE = new byte[0];

    // the pack's state by name, as in pack.properties (registers as "reg.XXXX" hex words, records as "history.1".."history.N");
    // a test or the start may change it
    public final Map<String, String> state = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final Out pending = new Out();
    private GattLink link;
    // an upgrade opened by AT+BLE_OTA (code null: none), its image as received so far
    private String otaCode, otaSoftware;
    private byte[] image;
    private int received;
    private boolean upgraded;

    public Pack(Properties data) {
        for (String key : data.stringPropertyNames()) {
            state.put(key, data.getProperty(key).trim());
        }
        expand("registers", 0x0000);
        expand("calibration", 0xF101);
        defaults.putAll(state);
    }

    // the pack of the data file: resource standin/pack/pack.properties on the class path, else stubs/standin/pack/ of the project
    public static Pack load() throws IOException {
        InputStream resource = Pack.class.getResourceAsStream("pack.properties");
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/standin/pack/pack.properties")) {
            Properties data = new Properties();
            data.load(in);
            return new Pack(data);
        }
    }

    // Bytes in as they arrive (a BLE write, a TCP chunk, a cloud property), one reply frame out per complete request frame.
    // Bytes before a 0x9A head are skipped; a partial frame waits for the rest; a frame failing its CRC gets RTN 2.
    public synchronized List<byte[]> answer(byte[] in) {
        pending.writeBytes(in);
        byte[] b = pending.toByteArray();
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        while (b.length - i >= 11) {
            int end = i + u16(b, i + 6) + 11;
            if ((b[i] & 0xFF) != 0x9A || end <= b.length && (b[end - 1] & 0xFF) != 0x9D) {
                i++;
                continue;
            }
            if (end > b.length) {
                break;
            }
            int word = u16(b, i + 3);
            out.add(crc(b, i, end - 3) == u16(b, end - 3) ? request(word, Arrays.copyOfRange(b, i + 8, end - 3)) : frame(word, 2, NONE));
            i = end;
        }
        pending.reset();
        pending.write(b, i, b.length - i);
        return out;
    }

    // fff3 writes: AT+BLE_OTA=<hardware>,<software>,<code> opens an upgrade for this pack's hardware (OK, else ERROR);
    // AT+BLE_OTA_FINISHED=? is answered with frame 1A06, RTN 0 once the upgrade completed
    public synchronized byte[] command(String at) {
        if (at.startsWith("AT+BLE_OTA=")) {
            String[] p = at.substring(11).trim().split(",");
            boolean ok = p.length == 3 && p[0].equals(state.get("hardware"));
            if (ok) {
                otaSoftware = p[1];
                otaCode = p[2];
                image = null;
                received = 0;
                upgraded = false;
            }
            return (ok ? "AT+BLE_OTA=OK" : "AT+BLE_OTA=ERROR").getBytes(UTF_8);
        }
        return at.startsWith("AT+BLE_OTA_FINISHED") ? frame(0x1A06, upgraded ? 0 : 1, NONE) : null;
    }

    // fff3 reads: the version JSON (VersionInfo), "ERROR,<code>,<prod_type>,<DeviceName>" while an upgrade is open, or
    // "ERROR," when the pack has no firmware (firmwareCode empty: its boot loader waits for one)
    public synchronized byte[] version() {
        if (otaCode != null) {
            return String.join(",", "ERROR", otaCode, state.get("prodType"), state.get("deviceName")).getBytes(UTF_8);
        }
        if (state.get("firmwareCode").isEmpty()) {
            return "ERROR,".getBytes(UTF_8);
        }
        Map<String, String> v = new LinkedHashMap<>();
        v.put("hardware_ver", state.get("hardware"));
        v.put("interior_software_ver", state.get("interior"));
        v.put("software_ver", state.get("software"));
        v.put("bms_product_info", state.get("bmsInfo"));
        v.put("pack_product_info", state.get("packInfo"));
        v.put("prod_type", state.get("prodType"));
        v.put("DeviceName", state.get("deviceName"));
        return new Gson().toJson(v).getBytes(UTF_8);
    }

    public static byte[] frame(int word, int rtn, byte[] data) {
        Out o = new Out().n(0x9A0000, 3).n(word, 2).n(rtn, 1).n(data.length, 2);
        o.writeBytes(data);
        byte[] head = o.toByteArray();
        return o.n(crc(head, 0, head.length), 2).n(0x9D, 1).toByteArray();
    }

    // CRC-16/MODBUS as DataVolume.getCRC computes it
    public static int crc(byte[] b, int from, int to) {
        int c = 0xFFFF;
        for (int i = from; i < to; i++) {
            c ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? c >>> 1 ^ 0xA001 : c >>> 1;
            }
        }
        return c;
    }

    private byte[] request(int word, byte[] d) {
        try {
            Out data = (word & 0x8000) != 0 ? write(word & 0x7FFF, d) : read(word, d);
            return data == null ? frame(word, 1, NONE) : frame(word, 0, data.toByteArray());
        } catch (Rtn e) {
            return frame(word, e.code, NONE);
        } catch (IndexOutOfBoundsException e) {
            return frame(word, 9, NONE);
        }
    }

    private Out read(int word, byte[] d) {
        int[] cells = ints(state.get("cells")), temps = ints(state.get("temps"));
        int hi = extreme(cells, 1), lo = extreme(cells, -1), th = extreme(temps, 1), tl = extreme(temps, -1);
        long addr = num("addr"), volts = IntStream.of(cells).sum() / 10;
        switch (word) {
            case 0x0000: return registers(d);
            case 0x0001: return new Out().n(addr, 1).t(state.get("software")).t(state.get("interior")).t(state.get("hardware"));
            case 0x0002: return new Out().s(state.get("netInfo"), 0);
            case 0x0003: return new Out().s(state.get("interior"), 0).s(state.get("hardware"), 10);
            case 0x0004: return new Out().n(addr, 1).t(state.get("bmsInfo"));
            case 0x0005: return new Out().t(state.get("packInfo"));
            case 0x0006: return history(u16(d, 0));
            case 0x0007: return new Out().time(state.get("clock"));
            case 0x0008: return new Out().n(num("interval"), 1);
            case 0x0009: return new Out().time(state.get("storeStart"));
            case 0x000A: return new Out().time(state.get("storeEnd"));
            case 0x000C: return new Out().words(ints(state.get("canList"))).words(ints(state.get("rs485List")));
            case 0x000D: return new Out().n(num("can"), 2).n(num("rs485"), 2);
            case 0x0800: return new Out().n(num("chargeMos"), 1);
            case 0x0801: return new Out().n(num("dischargeMos"), 1);
            case 0x0802: return new Out().n(num("led"), 1).n(num("buzzer"), 1);
            case 0x0803: return new Out().n(num("limit"), 1).n(num("limitLevel"), 1);
            case 0x0A00: return new Out().n(1, 1).n(num("current"), 4).n(volts, 4).n(num("remaining"), 4).n(num("full"), 4)
                    .n(num("design"), 4).n(num("soc"), 1).n(num("soh"), 1).n(num("cycles"), 4).n(num("charged"), 4).n(num("discharged"), 4)
                    .n(addr, 1).n(hi + 1, 1).n(cells[hi], 2).n(addr, 1).n(lo + 1, 1).n(cells[lo], 2)
                    .n(addr, 1).n(th + 1, 1).n(temps[th], 2).n(addr, 1).n(tl + 1, 1).n(temps[tl], 2);
            case 0x0A01: return new Out().n(addr, 1).n(num("current"), 2).n(volts, 2).n(num("remaining"), 2).n(num("full"), 2)
                    .n(num("design"), 2).n(num("soc"), 1).n(num("soh"), 1).n(num("cycles"), 2).n(num("charged"), 4).n(num("discharged"), 4)
                    .n(cells[hi] - cells[lo], 2).n(num("current"), 2).n(th + 1, 1).n(temps[th], 2).n(tl + 1, 1).n(temps[tl], 2)
                    .n(num("mosTemp"), 2).n(num("ambientTemp"), 2).n(hi + 1, 1).n(cells[hi], 2).n(lo + 1, 1).n(cells[lo], 2);
            case 0x0A02:
                Out o = new Out().n(addr, 1).n(volts, 2).n(cells.length, 1);
                for (int i = 0; i < cells.length; i++) {
                    o.n(cells[i], 2).n(i < temps.length ? temps[i] : 0, 2);
                }
                return o;
            case 0x0A03: // the indicator's CFET/DFET bits follow 0800/0801; the balancing bitmap goes out cells 1-8 first
                return new Out().n(addr, 1).n(num("protect1"), 1).n(num("protect2"), 1)
                        .n(num("indicator") & ~6 | num("chargeMos") << 1 | num("dischargeMos") << 2, 1).n(num("control"), 1)
                        .n(num("fault"), 1).n(Integer.reverseBytes((int) num("balance")), 4).n(num("alarm1"), 1).n(num("alarm2"), 1).n(num("cert"), 1);
            case 0x0A04: return new Out().n(addr, 1).s(state.get("hardware"), 10).s(state.get("software"), 20).s(state.get("bmsSn"), 20)
                    .s(state.get("packSn"), 20).s(state.get("protocolVersion"), 30);
            case 0x1A00: case 0x1A03: case 0x1A04: case 0x1A05: case 0x1A07: return ota(word, d);
            default: return null;
        }
    }

    private Out write(int cmd, byte[] d) {
        switch (cmd) {
            case 0x0000: return writeRegisters(d);
            case 0x0002: state.put("netInfo", text(d)); break;
            case 0x0004: state.put("bmsInfo", text(d)); break;
            case 0x0005: state.put("packInfo", text(d)); break;
            case 0x0007: state.put("clock", time(d)); break;
            case 0x0008: state.put("interval", "" + (d[0] & 0xFF)); break;
            case 0x0009: state.put("storeStart", time(d)); break;
            case 0x000A: state.put("storeEnd", time(d)); break;
            case 0x000D: state.putAll(Map.of("can", "" + u16(d, 0), "rs485", "" + u16(d, 2))); break;
            case 0x0800: state.put("chargeMos", "" + (d[0] & 0xFF)); break;
            case 0x0801: state.put("dischargeMos", "" + (d[0] & 0xFF)); break;
            case 0x0802: state.putAll(Map.of("led", "" + (d[0] & 0xFF), "buzzer", "" + (d[1] & 0xFF))); break;
            case 0x0803: state.putAll(Map.of("limit", "" + (d[0] & 0xFF), "limitLevel", "" + (d[1] & 0xFF))); break;
            case 0x0804: case 0x0805: break;
            case 0x0806: state.put("configured", "0"); break; // network configuration: the advert shows it unconfigured
            default: return null;
        }
        return new Out();
    }

    // 0000 read: [start][count] -> [start][count][count words]; RTN 1 for a register the pack has not
    private Out registers(byte[] d) {
        int start = u16(d, 0), count = u16(d, 2);
        Out o = new Out().n(start, 2).n(count, 2);
        for (int i = 0; i < count; i++) {
            o.n(Integer.parseInt(register(start + i), 16), 2);
        }
        return count > 0 ? o : null;
    }

    // 8000 write: [start][count][words]; start F000 restores the registers of the data file, F001 clears the history
    private Out writeRegisters(byte[] d) {
        int start = u16(d, 0), count = u16(d, 2);
        if (start == 0xF000) {
            defaults.forEach((key, value) -> {
                if (key.startsWith("reg.")) {
                    state.put(key, value);
                }
            });
        } else if (start == 0xF001) {
            state.keySet().removeIf(key -> key.startsWith("history."));
        } else {
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < count; i++) {
                register(start + i);
                values.put(String.format("reg.%04X", start + i), String.format("%04X", u16(d, 4 + 2 * i)));
            }
            state.putAll(values);
        }
        return new Out().n(start, 2).n(count, 2);
    }

    private String register(int address) {
        String value = state.get(String.format("reg.%04X", address));
        if (value == null) {
            throw new Rtn(1);
        }
        return value;
    }

    // 0006: record 1..N, or FFFF for the count (the last record: its number is the count); data 0000 when there is none
    private Out history(int index) {
        int count = 0;
        while (state.containsKey("history." + (count + 1))) {
            count++;
        }
        int number = index == 0xFFFF ? count : index;
        if (number < 1 || number > count) {
            return new Out().n(0, 2);
        }
        String[] f = state.get("history." + number).split(";");
        Out o = new Out().n(number, 2).time(f[0]).words(ints(f[1])).words(ints(f[2]));
        for (int i = 3; i < f.length; i++) {
            o.n(Long.parseLong(f[i].trim()), i < 7 ? 2 : 1);
        }
        return o;
    }

    // OTA frames (words unchanged): 1A03 [size 4B]..., 1A04 [offset 4B][length 2B][chunk][CRC], 1A05 [CRC of the image];
    // 1A00 and 1A07 report how far the image has come
    private Out ota(int word, byte[] d) {
        if (word == 0x1A00 || word == 0x1A07) {
            return new Out().n(received, 4);
        }
        if (otaCode == null) {
            throw new Rtn(1);
        }
        if (word == 0x1A03) {
            image = new byte[(int) u32(d, 0)];
            received = 0;
        } else if (word == 0x1A04) {
            int offset = (int) u32(d, 0), length = u16(d, 4);
            if (image == null || offset > received || offset + length > image.length) {
                throw new Rtn(5);
            }
            if (crc(d, 6, 6 + length) != u16(d, 6 + length)) {
                throw new Rtn(6);
            }
            System.arraycopy(d, 6, image, offset, length);
            received = offset + length;
        } else {
            if (image == null || received != image.length) {
                throw new Rtn(5);
            }
            if (crc(image, 0, received) != u16(d, 0)) {
                throw new Rtn(6);
            }
            state.putAll(Map.of("software", otaSoftware, "interior", otaSoftware, "firmwareCode", otaCode));
            otaCode = null;
            image = null;
            upgraded = true;
        }
        return new Out();
    }

    @Override
    public String address() {
        return state.get("mac");
    }

    @Override
    public String name() {
        return state.get("name");
    }

    // flags; manufacturer data [version 3B][MAC 6B]["PC"][configured 1B][serial 13B] (DiscoverBLEDevInfo); the name; 62 bytes
    @Override
    public byte[] scanRecord() {
        Out o = new Out().n(0x020106, 3).n(26, 1).n(0xFF, 1);
        for (String part : state.get("bleVersion").split("\\.")) {
            o.n(Integer.parseInt(part), 1);
        }
        o.writeBytes(ByteUtils.toByteArray(address().replace(":", "")));
        o.s("PC", 0).n(num("configured"), 1).s(state.get("serial"), 13).n(name().length() + 1, 1).n(9, 1).s(name(), 0);
        return Arrays.copyOf(o.toByteArray(), 62);
    }

    @Override
    public Map<UUID, List<UUID>> services() {
        return Map.of(SERVICE, List.of(NOTIFY, WRITE, VERSION));
    }

    @Override
    public void onConnected(GattLink link) {
        this.link = link;
    }

    @Override
    public void onDisconnected() {
        link = null;
    }

    @Override
    public byte[] onRead(UUID service, UUID ch) {
        return ch.equals(VERSION) ? version() : NONE;
    }

    // frames on fff2 and AT commands on fff3 are answered on fff1, one notification per frame
    @Override
    public void onWrite(UUID service, UUID ch, byte[] value) {
        List<byte[]> replies = ch.equals(WRITE) ? answer(value) : Collections.singletonList(command(new String(value, UTF_8)));
        for (byte[] reply : replies) {
            if (reply != null && link != null) {
                link.notify(SERVICE, NOTIFY, reply);
            }
        }
    }

    private void expand(String key, int first) {
        String[] words = state.remove(key).split(",");
        for (int i = 0; i < words.length; i++) {
            state.put(String.format("reg.%04X", first + i), words[i].trim());
        }
    }

    private long num(String key) {
        return Long.parseLong(state.get(key));
    }

    private static int[] ints(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
    }

    // index of the highest (sign 1) or lowest (sign -1) value
    private static int extreme(int[] values, int sign) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Integer.compare(values[i], values[best]) == sign) {
                best = i;
            }
        }
        return best;
    }

    // a text write: [length][text]; the length byte is not trusted (CanShu may send it wrong)
    private static String text(byte[] d) {
        return new String(d, 1, d.length - 1, UTF_8);
    }

    private static String time(byte[] d) {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", 2000 + (d[0] & 0xFF), d[1] & 0xFF, d[2] & 0xFF, d[3] & 0xFF, d[4] & 0xFF, d[5] & 0xFF);
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | b[i + 1] & 0xFF;
    }

    private static long u32(byte[] b, int i) {
        return (long) u16(b, i) << 16 | u16(b, i + 2);
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static final class Rtn extends RuntimeException {
        final int code;

        Rtn(int code) {
            this.code = code;
        }
    }

    // big-endian frame data
    private static final class Out extends ByteArrayOutputStream {
        Out n(long value, int bytes) {
            for (int i = bytes - 1; i >= 0; i--) {
                write((int) (value >> 8 * i));
            }
            return this;
        }

        // text, cut or zero-padded to width (0: as it is)
        Out s(String text, int width) {
            byte[] b = text.getBytes(UTF_8);
            writeBytes(width > 0 ? Arrays.copyOf(b, width) : b);
            return this;
        }

        // [length][text]
        Out t(String text) {
            return n(text.getBytes(UTF_8).length, 1).s(text, 0);
        }

        // [count][count words]
        Out words(int[] values) {
            n(values.length, 1);
            for (int v : values) {
                n(v, 2);
            }
            return this;
        }

        // yyyy-MM-dd HH:mm:ss -> [YY-2000][MM][DD][hh][mm][ss]
        Out time(String text) {
            String[] f = text.trim().split("\\D+");
            n(Integer.parseInt(f[0]) - 2000, 1);
            for (int i = 1; i < 6; i++) {
                n(Integer.parseInt(f[i]), 1);
            }
            return this;
        }
    }
}
