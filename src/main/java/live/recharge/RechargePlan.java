/*
 * Holds one recharge plan; a state of -1 means unset, and any positive state counts as active.
 */
package live.recharge;

import java.io.Serializable;

public final class RechargePlan implements Serializable {
    public int state = -1;
    public String name;
    public String rechargeMsg;
    public String title;
    public double discount;

    public final boolean isActive() {
        return this.state > 0;
    }

    public final boolean isStateSet() {
        return this.state != -1;
    }
}
