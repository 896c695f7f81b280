package heartbeat;

import java.util.List;

/** The dates on which one user agent sent a heartbeat. */
public class StoragePaths {
    private final String agent;
    private final List<String> dates;

    public StoragePaths(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String getAgent() {
        return agent;
    }

    public List<String> getDates() {
        return dates;
    }
}
