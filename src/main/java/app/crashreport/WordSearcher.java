/*
 * Fetches per-day programme schedules for a channel from the domain set in MySettings and stores
 * them on the channel. search builds a request URL from that domain, the URL-encoded channel name
 * and a date, reads the response through AppUtil, and turns the JSON array in it into a
 * ScheduleList of ScheduleEntry items, answering an empty list whenever anything fails. refresh
 * first probes the date for offset 0 and, only if that gives entries, replaces channel.schedules
 * with nine per-day lists before notifying the optional listener. decode turns every string
 * constant into its runtime form and is used by both the constructor and search.
 */
package app.crashreport;

import com.player.utils.AppUtil;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.player.model.Channel;
import app.player.model.ScheduleEntry;
import app.player.model.ScheduleList;
import setting.MySettings;

/**
 * Holds a single callback slot and no other per-instance state, so one instance can serve any
 * number of channels; search and refresh run synchronously on the calling thread, as nothing here
 * starts a thread.
 */
public class WordSearcher {

    /**
     * Callback that refresh invokes once after it has rebuilt a channel's schedules; it is not
     * invoked when the probe for offset 0 comes back empty.
     */
    public interface Listener {
        /**
         * Maps each character by its position modulo 4: positions 0, 1 and 2 are XORed with their
         * own key and position 3 is bitwise complemented, with the cast to char keeping only the
         * low 16 bits. The output is always as long as the input, and applying the method twice
         * gives back the input, because XOR with a fixed key and complement each undo themselves.
         * Its keys differ from those in decode, so the two methods' outputs are not
         * interchangeable.
         */
        private static String unscramble(String str) {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x4039b));
                        break;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x58632e22));
                        break;
                    case 2:
                        sb.append((char) (chars[i] ^ 0x50f9b19c));
                        break;
                    default:
                        // The complement of a char is computed as an int with its upper bits set,
                        // and the cast back to char drops them, so each output character stays
                        // within 16 bits.
                        sb.append((char) ~chars[i]);
                }
            }
            return sb.toString();
        }

        /**
         * Runs on whatever thread called refresh, after channel.schedules already holds all nine
         * new lists.
         */
        void onUpdated();
    }

    /**
     * Optional; while null, refresh updates the channel without notifying anyone. The field is
     * read when refresh finishes, not when it starts, so a listener set in between is still
     * called.
     */
    public Listener listener;

    // Decodes the word lists; the resulting lists are not kept.
    public WordSearcher() {
        // Sized 284 to match the indices 0 through 283 assigned below; every slot gets a value,
        // and some slots hold the same reference.
        String[] entries = new String[284];
        entries[0] = decode("").intern();
        entries[1] = decode("").intern();
        entries[2] = decode("").intern();
        entries[3] = decode("").intern();
        entries[4] = decode("").intern();
        entries[5] = decode("").intern();
        entries[6] = decode("").intern();
        entries[7] = decode("").intern();
        entries[8] = decode("").intern();
        entries[9] = decode("").intern();
        // sharedEntry keeps this value so the second array further down can reuse the same
        // interned instance instead of decoding again.
        String sharedEntry = entries[10] = decode("").intern();
        entries[11] = decode("").intern();
        entries[12] = decode("").intern();
        // Slots 13 and 14 receive one decoded value, so both hold the identical reference.
        entries[14] = entries[13] = decode("").intern();
        entries[15] = decode("").intern();
        entries[16] = decode("").intern();
        entries[17] = decode("").intern();
        entries[18] = decode("").intern();
        entries[19] = decode("").intern();
        entries[20] = decode("").intern();
        entries[21] = decode("").intern();
        entries[22] = decode("").intern();
        entries[23] = decode("").intern();
        entries[24] = decode("").intern();
        entries[25] = decode("").intern();
        entries[26] = decode("").intern();
        entries[27] = decode("").intern();
        entries[28] = decode("").intern();
        entries[29] = decode("").intern();
        entries[30] = decode("").intern();
        entries[31] = decode("").intern();
        entries[32] = decode("").intern();
        entries[33] = decode("").intern();
        entries[34] = decode("").intern();
        entries[35] = decode("").intern();
        entries[36] = decode("").intern();
        entries[37] = decode("").intern();
        entries[38] = decode("").intern();
        entries[39] = decode("").intern();
        entries[40] = decode("").intern();
        entries[41] = decode("").intern();
        entries[42] = decode("").intern();
        entries[43] = decode("").intern();
        // Decoded once and placed at indices 44, 86 and 93; changing the assignment of only one of
        // those slots would make them differ.
        String repeatedEntry = decode("").intern();
        entries[44] = repeatedEntry;
        entries[45] = decode("").intern();
        entries[46] = decode("").intern();
        entries[47] = decode("").intern();
        entries[48] = decode("").intern();
        entries[49] = decode("").intern();
        entries[50] = decode("").intern();
        entries[51] = decode("").intern();
        entries[52] = decode("").intern();
        entries[53] = decode("").intern();
        entries[54] = decode("").intern();
        entries[55] = decode("").intern();
        entries[56] = decode("").intern();
        entries[57] = decode("").intern();
        entries[58] = decode("").intern();
        entries[59] = decode("").intern();
        entries[60] = decode("").intern();
        entries[61] = decode("").intern();
        entries[62] = decode("").intern();
        entries[63] = decode("").intern();
        entries[64] = decode("").intern();
        entries[65] = decode("").intern();
        entries[66] = decode("").intern();
        entries[67] = decode("").intern();
        entries[68] = decode("").intern();
        entries[69] = decode("").intern();
        entries[70] = decode("").intern();
        entries[71] = decode("").intern();
        entries[72] = decode("").intern();
        entries[73] = decode("").intern();
        entries[74] = decode("").intern();
        entries[75] = decode("").intern();
        entries[76] = decode("").intern();
        entries[77] = decode("").intern();
        entries[78] = decode("").intern();
        entries[79] = decode("").intern();
        entries[80] = decode("").intern();
        entries[81] = decode("").intern();
        entries[82] = decode("").intern();
        entries[83] = decode("").intern();
        entries[84] = decode("").intern();
        entries[85] = decode("").intern();
        entries[86] = repeatedEntry;
        entries[87] = decode("").intern();
        entries[88] = decode("").intern();
        entries[89] = decode("").intern();
        entries[90] = decode("").intern();
        entries[91] = decode("").intern();
        entries[92] = decode("").intern();
        entries[93] = repeatedEntry;
        entries[94] = decode("").intern();
        entries[95] = decode("").intern();
        entries[96] = decode("").intern();
        entries[97] = decode("").intern();
        entries[98] = decode("").intern();
        entries[99] = decode("").intern();
        entries[100] = decode("").intern();
        entries[101] = decode("").intern();
        entries[102] = decode("").intern();
        entries[103] = decode("").intern();
        entries[104] = decode("").intern();
        entries[105] = decode("").intern();
        entries[106] = decode("").intern();
        entries[107] = decode("").intern();
        entries[108] = decode("").intern();
        entries[109] = decode("").intern();
        entries[110] = decode("").intern();
        entries[111] = decode("").intern();
        entries[112] = decode("").intern();
        entries[113] = decode("").intern();
        entries[114] = decode("").intern();
        entries[115] = decode("").intern();
        entries[116] = decode("").intern();
        entries[117] = decode("").intern();
        entries[118] = decode("").intern();
        entries[119] = decode("").intern();
        entries[120] = decode("").intern();
        entries[121] = decode("").intern();
        entries[122] = decode("").intern();
        entries[123] = decode("").intern();
        entries[124] = decode("").intern();
        entries[125] = decode("").intern();
        entries[126] = decode("").intern();
        entries[127] = decode("").intern();
        entries[128] = decode("").intern();
        entries[129] = decode("").intern();
        entries[130] = decode("").intern();
        entries[131] = decode("").intern();
        entries[132] = decode("").intern();
        entries[133] = decode("").intern();
        entries[134] = decode("").intern();
        entries[135] = decode("").intern();
        entries[136] = decode("").intern();
        entries[137] = decode("").intern();
        entries[138] = decode("").intern();
        entries[139] = decode("").intern();
        entries[140] = decode("").intern();
        entries[141] = decode("").intern();
        entries[142] = decode("").intern();
        entries[143] = decode("").intern();
        entries[144] = decode("").intern();
        entries[145] = decode("").intern();
        entries[146] = decode("").intern();
        entries[147] = decode("").intern();
        entries[148] = decode("").intern();
        entries[149] = decode("").intern();
        entries[150] = decode("").intern();
        entries[151] = decode("").intern();
        entries[152] = decode("").intern();
        entries[153] = decode("").intern();
        entries[154] = decode("").intern();
        entries[155] = decode("").intern();
        entries[156] = decode("").intern();
        entries[157] = decode("").intern();
        entries[158] = decode("").intern();
        entries[159] = decode("").intern();
        entries[160] = decode("").intern();
        entries[161] = decode("").intern();
        entries[162] = decode("").intern();
        entries[163] = decode("").intern();
        entries[164] = decode("").intern();
        entries[165] = decode("").intern();
        entries[166] = decode("").intern();
        entries[167] = decode("").intern();
        entries[168] = decode("").intern();
        entries[169] = decode("").intern();
        entries[170] = decode("").intern();
        entries[171] = decode("").intern();
        entries[172] = decode("").intern();
        entries[173] = decode("").intern();
        entries[174] = decode("").intern();
        entries[175] = decode("").intern();
        entries[176] = decode("").intern();
        entries[177] = decode("").intern();
        entries[178] = decode("").intern();
        entries[179] = decode("").intern();
        entries[180] = decode("").intern();
        entries[181] = decode("").intern();
        entries[182] = decode("").intern();
        entries[183] = decode("").intern();
        entries[184] = decode("").intern();
        entries[185] = decode("").intern();
        entries[186] = decode("").intern();
        entries[187] = decode("").intern();
        entries[188] = decode("").intern();
        entries[189] = decode("").intern();
        entries[190] = decode("").intern();
        entries[191] = decode("").intern();
        entries[192] = decode("").intern();
        entries[193] = decode("").intern();
        entries[194] = decode("").intern();
        entries[195] = decode("").intern();
        entries[196] = decode("").intern();
        entries[197] = decode("").intern();
        entries[198] = decode("").intern();
        entries[199] = decode("").intern();
        entries[200] = decode("").intern();
        entries[201] = decode("").intern();
        entries[202] = decode("").intern();
        entries[203] = decode("").intern();
        entries[204] = decode("").intern();
        entries[205] = decode("").intern();
        entries[206] = decode("").intern();
        entries[207] = decode("").intern();
        entries[208] = decode("").intern();
        entries[209] = decode("").intern();
        entries[210] = decode("").intern();
        entries[211] = decode("").intern();
        entries[212] = decode("").intern();
        entries[213] = decode("").intern();
        entries[214] = decode("").intern();
        entries[215] = decode("").intern();
        entries[216] = decode("").intern();
        entries[217] = decode("").intern();
        entries[218] = decode("").intern();
        entries[219] = decode("").intern();
        entries[220] = decode("").intern();
        entries[221] = decode("").intern();
        entries[222] = decode("").intern();
        entries[223] = decode("").intern();
        entries[224] = decode("").intern();
        entries[225] = decode("").intern();
        entries[226] = decode("").intern();
        entries[227] = decode("").intern();
        entries[228] = decode("").intern();
        entries[229] = decode("").intern();
        entries[230] = decode("").intern();
        entries[231] = decode("").intern();
        entries[232] = decode("").intern();
        entries[233] = decode("").intern();
        entries[234] = decode("").intern();
        entries[235] = decode("").intern();
        entries[236] = decode("").intern();
        entries[237] = decode("").intern();
        entries[238] = decode("").intern();
        entries[239] = decode("").intern();
        entries[240] = decode("").intern();
        entries[241] = decode("").intern();
        entries[242] = decode("").intern();
        entries[243] = decode("").intern();
        entries[244] = decode("").intern();
        entries[245] = decode("").intern();
        entries[246] = decode("").intern();
        entries[247] = decode("").intern();
        entries[248] = decode("").intern();
        entries[249] = decode("").intern();
        entries[250] = decode("").intern();
        entries[251] = decode("").intern();
        entries[252] = decode("").intern();
        entries[253] = decode("").intern();
        entries[254] = decode("").intern();
        entries[255] = decode("").intern();
        entries[256] = decode("").intern();
        entries[257] = decode("").intern();
        // tailFirst and tailSecond are decoded once here, stored at 258 and 259, and each appears
        // twice more in the second array below.
        String tailFirst = decode("").intern();
        entries[258] = tailFirst;
        String tailSecond = decode("").intern();
        entries[259] = tailSecond;
        entries[260] = decode("").intern();
        entries[261] = decode("").intern();
        entries[262] = decode("").intern();
        entries[263] = decode("").intern();
        entries[264] = decode("").intern();
        entries[265] = decode("").intern();
        entries[266] = decode("").intern();
        entries[267] = decode("").intern();
        entries[268] = decode("").intern();
        entries[269] = decode("").intern();
        entries[270] = decode("").intern();
        entries[271] = decode("").intern();
        entries[272] = decode("").intern();
        entries[273] = decode("").intern();
        entries[274] = decode("").intern();
        entries[275] = decode("").intern();
        entries[276] = decode("").intern();
        entries[277] = decode("").intern();
        entries[278] = decode("").intern();
        entries[279] = decode("").intern();
        entries[280] = decode("").intern();
        entries[281] = decode("").intern();
        entries[282] = decode("").intern();
        entries[283] = decode("").intern();
        Arrays.asList(entries);
        // Builds a second list that mixes fresh decode calls with the shared values from the first
        // array; because every element is interned, equal strings in either list are the same
        // object.
        Arrays.asList(new String[]{decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), sharedEntry,
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), tailFirst, tailSecond,
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), tailSecond, decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), tailFirst,
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern()});
    }

    /**
     * Same position-by-position scheme as Listener.unscramble but with its own keys: positions 0,
     * 1 and 2 of each group of four are XORed and position 3 is complemented, each cast back to a
     * 16-bit char. Every constant used by the constructor and by search passes through here, and
     * callers intern the result so equal values share one instance. A null argument throws
     * NullPointerException at toCharArray.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x488ae));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x588f4982));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xede9d87d));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }


    /**
     * Returns the schedule for one channel on one date and never returns null or throws: a missing
     * domain, an encoding or network error, unparseable JSON or a missing array all end in an
     * empty ScheduleList. The date is appended to the URL exactly as given; refresh supplies it
     * from NetUtils.formatDateAhead.
     */
    public ScheduleList search(String channelName, String date) {
        try {
            // A null domain makes isEmpty throw, which the catch turns into an empty result, the
            // same as the explicit empty check below.
            String domain = MySettings.get().getDomain();
            //nếu chưa set domain là không lấy dc
            if (domain.isEmpty()) {
                return new ScheduleList();
            }

            // link first holds the request URL and is later overwritten with the response body
            // read from it.
            String link = domain;
            // Encodes the channel name for use in the URL, then replaces one substring of the
            // encoded form with another; the charset name and both substrings come from decode. An
            // unknown charset name throws, which the catch turns into an empty list.
            channelName = URLEncoder.encode(channelName, decode("").intern()).replace(decode("").intern(), decode("").intern());
            // The URL is built as domain, a fixed piece, the encoded name, a second fixed piece,
            // then the raw date, with no other separators added.
            link += decode("").intern() + channelName + decode("").intern() + date;
            // Reads the whole response before parsing; any exception raised here goes to the catch
            // and yields an empty list.
            link = AppUtil.INSTANCE.readUrl(link);

            ScheduleList sl = new ScheduleList();
            // The body must be a JSON object at top level; a top-level array or plain text throws
            // JSONException, which is caught below.
            JSONObject jo = new JSONObject(link);
            String error = jo.optString(decode("").intern());
            // optJSONArray gives null when the key is missing or holds something other than an
            // array, so such a response produces an empty list instead of an exception.
            JSONArray array = jo.optJSONArray(decode("").intern());
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an element that is not an object; the
                    // optString call on it then throws, and the catch discards every entry
                    // gathered so far, not only that one.
                    JSONObject jItem = array.optJSONObject(i);
                    // optString yields an empty string for a missing field, so an item lacking its
                    // content, start or end field still becomes an entry with that field blank.
                    String content = jItem.optString(decode("").intern());
                    String start = jItem.optString(decode("").intern());
                    String end = jItem.optString(decode("").intern());


                    // Entries keep the server's order; nothing here sorts them, removes duplicates
                    // or checks that start comes before end.
                    sl.add(new ScheduleEntry(start, end, content));
                }
            }

            // A result with exactly one entry is dropped: 0 entries stays empty, 1 becomes empty,
            // and 2 or more are returned unchanged. Because refresh probes with size() > 0, a day
            // at offset 0 with a single entry therefore counts as having no schedule.
            if (sl.size() == 1) sl = new ScheduleList();

            return sl;
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell an error apart from a date that
            // simply has no programmes.
            e.printStackTrace();
            return new ScheduleList();
        }
    }

    /**
     * Rebuilds channel.schedules only when the server returns something for offset 0; otherwise
     * the existing lists stay as they were and the listener is not called. On success it makes ten
     * search calls in sequence, one probe plus nine in the loop, so the offset-0 date is fetched
     * twice.
     */
    public void refresh(Channel channel) {
        // Offset 0 is the anchor for the probe; its result is used only for its size and then
        // discarded.
        String date = NetUtils.formatDateAhead(0);
        //kiểm tra có lịch phát ngày hôm nay ko, nếu có mới tải, nếu ko có thì bỏ qua luôn
        if (search(channel.name, date).size() > 0) {
            // Cleared only after the probe succeeds, so an empty or failed probe never leaves the
            // channel without its earlier schedules.
            channel.schedules.clear();
            // Offsets run from -6 to 2 inclusive, nine days, and each list's index equals its
            // offset plus 6: index 0 holds offset -6, index 6 holds offset 0 and index 8 holds
            // offset 2. Days that fail or come back empty are still added as empty lists, which
            // keeps those positions fixed.
            for (int i = -6; i < 3; i++) {
                date = NetUtils.formatDateAhead(i);
                ScheduleList schedule = search(channel.name, date);
                channel.schedules.add(schedule);
            }

            // Called once per successful refresh, after all nine lists are in place.
            if (listener != null) {
                listener.onUpdated();
            }
        }
    }
}
