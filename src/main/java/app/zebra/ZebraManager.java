package app.zebra;

import app.dto.TokenDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class ZebraManager {

    //列表
    public ArrayList<TokenDto> items = new ArrayList<>();
    //检查次数
    public int checkCount = 0;
    //最大次数
    public static int maxChecks = 6;
    private static final int BASE_MAX_CHECKS = 6;

    public CompletionListener listener;

    public ScheduledExecutorService executor;

    // 最大次数的倍数
    public int multiplier;

    public ZebraManager(int multiplier) {
        this.multiplier = multiplier;
        // Scales the shared static limit, e.g. 6 with multiplier 2 gives 12 attempts.
        maxChecks = BASE_MAX_CHECKS * multiplier;
    }

    /**
     * False for a null list; an empty list counts as all valid.
     */
    public static boolean allValid(List<TokenDto> items) {
        if (items == null) {
            return false;
        }
        for (TokenDto item : items) {
            if (!item.hasValidAddresses()) {
                return false;
            }
        }
        return true;
    }

    public interface CompletionListener {
    }
}
