/*
 * Starts a Spring context, then builds an SQL statement and its named arguments from the "orders"
 * config of sql/orders.xml and prints both. The query map goes through buildArgs, and the keys of
 * its result choose the filters that mixSql joins in. buildOrderArgs turns order names into keys,
 * which both mixSql and getOrderSql use. The context is closed once printing ends.
 */
import com.melnelor.bdf.util.configuration.DynamicSqlConfig;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Composes a query from the dataSql configuration sql/orders.xml, as an application does: its
 * Spring context (applicationContext.xml) makes the properties of example.properties readable
 * through GlobalProperties.
 */
public class DynamicSqlExample {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");

		DynamicSqlConfig config = DynamicSqlConfig.getConfigInfo("sql", "orders.xml", "orders");
		Map<String, Object> query = new LinkedHashMap<>();
		query.put("Customer", "smith");
		query.put("status", "1, 2, x");
		query.put("note", "not a filter");
		// Copied into a TreeMap so the arguments print sorted by name.
		Map<String, Object> sqlArgs = new TreeMap<>(config.buildArgs(query));
		List<String> orderKeys = config.buildOrderArgs(List.of("bydate"));

		// The option keys are null, so only the filter keys and the order keys shape the SQL.
		System.out.println(config.mixSql(sqlArgs.keySet(), null, orderKeys) + config.getOrderSql(orderKeys));
		// Array values are printed element by element rather than as an array reference.
		sqlArgs.forEach((name, value) -> System.out.println(name + " = "
				+ (value instanceof Object[] ? Arrays.toString((Object[]) value) : value)));
		context.close();
	}
}
