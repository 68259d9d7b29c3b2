import com.zenranor.logback.util.SendLogUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Example: logs a few lines through LiteAppender (configured in example/logback.xml), then sends
 * a link log and an operate log. The heartbeat starts with the appender.
 */
public class LiteAppenderExample {

   private static final Logger log = LoggerFactory.getLogger(LiteAppenderExample.class);

   public static void main(String[] args) throws InterruptedException {
      log.info("example started");
      log.warn("disk usage at {}%", 91);
      log.error("order {} failed", "A-1001");
      SendLogUtils.sendLinkLog("client-1", "open page", "success", "{\"page\":\"home\"}");
      SendLogUtils.sendLinkLog("client-1", "submit form", "success", "{\"form\":\"order\"}");
      SendLogUtils.sendOperateLog("delete order", "admin", "success", "{\"order\":\"A-1001\"}");
      Thread.sleep(1000);
      // the heartbeat thread is not a daemon
      System.exit(0);
   }
}
