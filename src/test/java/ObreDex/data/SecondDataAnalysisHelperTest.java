/*
 * Checks how SecondDataAnalysisHelper turns the status block's bytes into lists of localized
 * labels or booleans, where each byte is given as an eight-character bit string. The label getters
 * list one label per set bit, in order from bit 0. The flag getters return one boolean for each
 * bit. The balancing getter joins four bytes into a per-cell list, cut to the cell count. The
 * expected labels are resolved through the test's Context, so the helper must hold that same
 * Context before any call.
 */
package ObreDex.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.paicheng.bms.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The bit tables of the 0A03 status block: bit 0 is the least significant bit of each byte.
@RunWith(RobolectricTestRunner.class)
public class SecondDataAnalysisHelperTest {
    private SecondDataAnalysisHelper helper;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        helper = SecondDataAnalysisHelper.getInstance();
        // getInstance hands back a shared instance, so the context is set again before each test
        // resolves labels.
        helper.setcontext(context);
    }

    @Test
    public void protectionBytesNameTheirBitsInOrder() {
        assertEquals(labels(R.string.dantiguoyabaohu, R.string.dantiguofangbaohu, R.string.zongyaguoyabaohu,
                R.string.zongyaguofangbaohu, R.string.chongdianguoliubaohu, R.string.fangdianguoliubaohu,
                R.string.duanlubaohu, R.string.chongdianqigaoyabaohu), helper.getBaoHuState1("11111111"));
        assertEquals(labels(R.string.chongdiangaowenbaohu, R.string.fangdiangaowenbaohu, R.string.chongdiandiwenbaohu,
                R.string.fangdiandiwenbaohu, R.string.mosgaowenbaohu, R.string.huanjingaowenbaohu,
                R.string.huanjindiwenbaohu, R.string.chongman), helper.getBaoHuState2("11111111"));
        // In "01000000" the only set character is bit 6, so only the seventh protection label,
        // duanlubaohu, is listed.
        assertEquals(labels(R.string.duanlubaohu), helper.getBaoHuState1("01000000"));
    }

    @Test
    public void alarmBytesNameTheirBitsAndTheFirstHasNoBits6And7() {
        assertEquals(labels(R.string.dantiguoyagaojin, R.string.dantidiyagaojin, R.string.zongyaguoyagaojin,
                R.string.zongyadiyagaojin, R.string.chongdianguoliugaojin, R.string.fangdianguoliugaojin),
                helper.getGaoJingState1("11111111"));
        // Only bits 7 and 6 are set, and this byte gives them no label, so the list is empty.
        assertEquals(List.of(), helper.getGaoJingState1("11000000"));
        assertEquals(labels(R.string.chongdiangaowengaojindianxin, R.string.fagndiangaowengaojindianxin,
                R.string.chongdiandiwengaojindianxin, R.string.fangdiandiwengaojindianxin, R.string.huanjingaowengaojin,
                R.string.hunjindiwengaojin, R.string.mosgaowengaojin, R.string.didianlianggaojin),
                helper.getGaoJingState2("11111111"));
    }

    @Test
    public void faultAndCertificationBytesNameTheirBits() {
        assertEquals(labels(R.string.chongdianmosguzhang, R.string.fangdianmosguzhang, R.string.wenduchuanganqiguzhang,
                R.string.flashguzhang, R.string.dianxinguzhang, R.string.caiyangxinpianguzhang,
                R.string.xianliuguzhang, R.string.rejiamoguzhang), helper.getGuZhangState("11111111"));
        List<String> certification = labels(R.string.zongyaguzhang, R.string.wenchaguzhang, R.string.jianliudianzuguzhang,
                R.string.tuokouqizhuangtaiguzhang, R.string.tuokouqiguzhang, R.string.zhucongjidiaoxian,
                R.string.dianchibaosuodingguzhang);
        // labels returns a mutable ArrayList, so the eighth entry can be appended. That entry is
        // compared as fixed text, not as a resource.
        certification.add("低电量告警");
        assertEquals(certification, helper.getRenZhengGZState1("11111111"));
    }

    @Test
    public void indicatorAndControlBitsAreListedFromBit0() {
        // Reading from the right, "01000001" has bits 0 and 6 set, which gives true at indexes 0
        // and 6.
        assertEquals(List.of(true, false, false, false, false, false, true, false), helper.getZhiShiState3("01000001"));
        // "10001010" has bits 1, 3 and 7 set, so those indexes are true.
        assertEquals(List.of(false, true, false, true, false, false, false, true), helper.getKongZhiState4("10001010"));
    }

    @Test
    public void balancingListsOneFlagACellAcrossTheFourBytes() {
        // Cell n is bit (n-1)%8 of byte (n-1)/8. Bit 0 of the first byte gives cell 1 and bit 7 of
        // the second gives cell 16. Bits 1 and 3 of the third give cells 18 and 20. The fourth
        // byte's bits would be cells 25 to 32, beyond the count of 20, so none of them appear.
        List<Boolean> twenty = helper.getJunHengState("00000001", "10000000", "00001010", "11111111", 20);
        assertEquals(20, twenty.size());
        List<Integer> on = new ArrayList<>();
        for (int i = 0; i < twenty.size(); i++) {
            if (twenty.get(i)) {
                on.add(i + 1);
            }
        }
        assertEquals(List.of(1, 16, 18, 20), on);
        // With a count of 3, only bits 0 to 2 of "11111001" are kept, giving 1, 0, 0.
        assertEquals(List.of(true, false, false), helper.getJunHengState("11111001", "00000000", "00000000", "00000000", 3));
    }

    private List<String> labels(int... ids) {
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            // The labels are resolved in the test's locale, the same way the helper resolves them
            // through its context.
            labels.add(context.getString(id));
        }
        return labels;
    }
}
