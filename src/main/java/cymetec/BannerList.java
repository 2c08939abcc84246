/*
 * Holds BannerDto entries in a list created empty, so callers can add to it directly.
 */
package cymetec;

import api.model.BannerDto;

import java.util.ArrayList;

public final class BannerList extends BaseData {
    public ArrayList<BannerDto> banners = new ArrayList<>();
}
