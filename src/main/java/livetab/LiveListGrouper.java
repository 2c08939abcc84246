/*
 * Builds the adapter's row list from a flat list of LiveDto items by inserting header rows
 * (pageNum 2) and one trailing footer row. Items are walked in input order and compared only with
 * the previous displayTime. A new displayTime opens a group with a header. Items that repeat the
 * previous time get a header only when liveState changes. Items with liveState 1 are set to
 * pageNum 3.
 */
package livetab;

import java.util.ArrayList;

import live.dto.LiveDto;

public final class LiveListGrouper {

    public static ArrayList groupByDate(ArrayList items) {
        ArrayList result = new ArrayList();
        if (items.size() > 0) {
            // A start value of -1 makes the first item count as a state change in the same-time
            // branch. So a leading item with a null displayTime still gets a header, unless its
            // liveState is also -1.
            int prevState = -1;
            String lastTime = "";
            for (int i = 0, n = items.size(); i < n; i++) {
                LiveDto current = (LiveDto) items.get(i);
                int state = current.liveState;

                LiveDto header;
                // A null displayTime never updates lastTime. Null items join the current group,
                // and only a state change gives them their own header.
                if (current.displayTime == null || current.displayTime.equals(lastTime)) {
                    if (state == 1) {
                        current.pageNum = 3;
                    }
                    if (prevState != state) {
                        header = new LiveDto();
                        header.pageNum = 2;
                        header.startTime = current.startTime;
                        header.displayTime = current.displayTime;
                        result.add(header);
                    }
                    result.add(current);
                } else {
                    lastTime = current.displayTime;
                    header = new LiveDto();
                    header.pageNum = 2;
                    header.startTime = current.startTime;
                    if (state == 1) {
                        header.displayTime = "3";
                        current.pageNum = 3;
                    } else {
                        header.displayTime = current.displayTime;
                    }
                    // Example: A("d1", state 0), B("d1", 0), C("d2", 1) gives [header d1, A, B, C,
                    // footer]. C's header, with displayTime "3", is dropped because C is not at
                    // index 0.
                    if (state != 1 || i == 0) {
                        result.add(header);
                    }
                    result.add(current);
                }
                prevState = state;
            }
            // The footer is added only for non-empty input, so an empty list comes back empty.
            LiveDto footer = new LiveDto();
            footer.pageNum = 2;
            footer.displayTime = "4";
            result.add(footer);
        }
        return result;
    }
}
