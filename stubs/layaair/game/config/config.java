// Stand-in for the LayaAir engine's config reader (the engine is not part of this build):
// reads the key=value lines of config.ini. CheckNetwork=1 turns the network check on.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static config _instance;
    private final Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        if (_instance == null) {
            _instance = new config();
        }
        return _instance;
    }

    public void init(InputStream is) {
        mProperties.clear();
        try (InputStream in = is) {
            mProperties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = "1".equals(getProperty("CheckNetwork", "0"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
