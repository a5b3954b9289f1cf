/*
 * Runs the getCostList program end to end against an in-memory H2 database in DB2 mode. The
 * database is created once and seeded from schema.sql plus fixed rows, and its URL goes to the
 * program through the db.url property. Each test writes a one-line tab-separated input file in
 * Windows-31J, calls main with the input and output paths, and reads the output back split on
 * CRLF. Error cases run in a child JVM because the program ends through System.exit. The tenth
 * input field chooses actual costs (0), target costs (1) or both (2).
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class getCostListTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the database alive after the setup connection closes, so the seeded
	 * rows are still there when main opens its own connection.
	 */
	static final String URL = "jdbc:h2:mem:cost;MODE=DB2;DB_CLOSE_DELAY=-1";
	static final Charset MS932 = Charset.forName("Windows-31J");

	// 実績原価: 202403 (結合先あり)、202404 (結合先なし)、202501 (名称に引用符)
	static final String R1 = String.join("\t", "202403", "A1", "12", "P1", "東和～工業", "組立", "B100-01", "ブラケット", "T1", "C1",
			"2.00", "N1", "1200.50", "M1", "1100.00", "2", "300.00", "40.25", "1", "2", "1.00", "1.50", "0.30", "2.25",
			"60000.00", "520.00", "15000.00", "5.50", "5.50", "7", "3", "4", "12", "T1");
	/**
	 * The literal text null appears where B200-02 has no PAPF05 row, T09 has no PAPF04 row and no
	 * CYACJ010 row exists.
	 */
	static final String R2 = String.join("\t", "202404", "null", "13", "P2", "null", "単品", "B200-02", "カバー", "T2", "C2",
			"0.00", "N2", "10.00", "M2", "20.00", "1", "0.00", "0.00", "0", "0", "0.00", "0.00", "0.00", "0.00",
			"0.00", "0.00", "null", "0.00", "0.00", "0", "1", "0", "13", "T2");
	// 目標原価: 実績のみの項目は0
	static final String M1 = String.join("\t", "202403", "A1", "12", "P1", "東和～工業", "組立", "B100-01", "ブラケット", "T1", "C1",
			"0", "N1", "0", "M1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "4.75", "4.75", "0", "0", "0", "12", "T1");

	/**
	 * A fresh directory is made for each test, so no output file survives from an earlier run.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void createDatabase() throws Exception {
		// Must be set before any call to main.
		System.setProperty("db.url", URL);
		try (Connection con = DriverManager.getConnection(URL, "sa", ""); Statement st = con.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
			st.execute("INSERT INTO BPALIBF.PAPF04 VALUES ('T01', '東和\u301c工業')");
			st.execute("INSERT INTO BPALIBF.PAPF05 VALUES ('B100-01', 'A1'), ('B300-03', 'C3')");
			st.execute("INSERT INTO CYALIBF.CYNAA010 VALUES"
					+ " ('202403','K001','B100-01','S10','BL1','T01',12,'組立','ブラケット','T1','C1','P1','N1','M1',1200.50,3,1100,2,300,1,40.25,2,1.5,0.3,2.25,1,2,60000,520,5.5,7),"
					+ " ('202404','K002','B200-02','S20','BL2','T09',13,'単品','カバー','T2','C2','P2','N2','M2',10,1,20,1,0,0,0,0,0,0,0,0,0,0,0,0,0),"
					+ " ('202501','K003','B300-03','S30','BL3','T05',14,'単品','O''RING','T3','C3','P3','N3','M3',1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1)");
			// The 0062 row's values 99 and 9 appear nowhere in R1, so only some codes feed the
			// output.
			st.execute("INSERT INTO CYALIBF.CYACJ010 VALUES ('202403','K001','B100-01','0061',15000,1), ('202403','K001','B100-01','JK61',0,4),"
					+ " ('202403','K001','B100-01','0062',99,9)");
			// The 202405 row exists only in the target table and shows up only in target-cost
			// searches.
			st.execute("INSERT INTO CYALIBF.CYNAM010 VALUES ('202403','K001','B100-01','S10','T01',12,'組立','ブラケット','T1','C1','P1','N1','M1',4.75),"
					+ " ('202405','K004','B400-04','S40','T05',15,'単品','ピン','T4','C4','P4','N4','M4',1)");
		}
	}

	/** 入力ファイル1行(タブ区切り10項目)で実行し、出力ファイルの行を返す */
	List<String> run(String... fields) throws Exception {
		Path in = dir.resolve("input.txt");
		Path out = dir.resolve("output.txt");
		Files.write(in, (String.join("\t", fields) + "\r\n").getBytes(MS932));
		getCostList.main(new String[] { in.toString(), out.toString() });
		String text = new String(Files.readAllBytes(out), MS932);
		// Any non-empty output must end in CRLF; the text is shown if the check fails.
		assertTrue(text.isEmpty() || text.endsWith("\r\n"), text);
		return text.isEmpty() ? List.of() : List.of(text.split("\r\n"));
	}

	/** 出力行の部品番号 */
	List<String> parts(String... fields) throws Exception {
		// Column 6 holds the part number, for example B100-01 in R1.
		return run(fields).stream().map(l -> l.split("\t")[6]).collect(Collectors.toList());
	}

	/** 子JVMで実行し終了コードを返す(System.exitのため) */
	int exitCode(String url, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Ddb.url=" + url, "main.getCostList"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a full pipe cannot block the child.
		console = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor();
	}

	String console;

	/** 引数不足・入力ファイルなし・テーブルなし・出力先フォルダなしは終了コード1 */
	@Test
	void errorsExitWithOne() throws Exception {
		// A separate database whose INIT runs the schema on connect, giving empty tables.
		String schema = "jdbc:h2:mem:x;MODE=DB2;INIT=RUNSCRIPT FROM 'classpath:/schema.sql'";
		String in = dir.resolve("input.txt").toString(), out = dir.resolve("output.txt").toString();
		Files.write(dir.resolve("input.txt"), "\t\t\t\t\t\t\t\t\t0\r\n".getBytes(MS932));
		// One argument only.
		assertEquals(1, exitCode(schema, in));
		assertTrue(console.contains("Parameter error!!"), console);
		assertEquals(1, exitCode(schema, dir.resolve("none.txt").toString(), out));
		assertFalse(Files.exists(dir.resolve("output.txt")));
		// Without INIT the tables are missing.
		assertEquals(1, exitCode("jdbc:h2:mem:x;MODE=DB2", in, out));
		assertEquals(1, exitCode(schema, in, dir.resolve("none/output.txt").toString()));
		// The same arguments succeed on empty tables.
		assertEquals(0, exitCode(schema, in, out), console);
	}

	/** 検索条件0: 実績原価一覧(結合先のない行も出力、期間外は除外、〜は～に変換) */
	@Test
	void actualCostList() throws Exception {
		// The 202501 row lies outside the period and is dropped.
		assertEquals(List.of(R1, R2), run("", "", "", "", "", "", "", "202401", "202412", "0"));
	}

	/** 検索条件1: 目標原価一覧 */
	@Test
	void targetCostList() throws Exception {
		assertEquals(List.of(M1), run("", "", "", "", "", "", "", "202401", "202404", "1"));
	}

	/** 検索条件2: 実績と目標の両方、条件は両方に効く */
	@Test
	void bothLists() throws Exception {
		List<String> both = new ArrayList<>(run("", "", "", "", "", "B100,B200", "", "", "", "2"));
		// The order in which the two lists come out is not checked, so both sides are sorted.
		both.sort(null);
		List<String> expected = new ArrayList<>(List.of(R1, R2, M1));
		expected.sort(null);
		assertEquals(expected, both);
	}

	/** 前方一致リスト・TRCOリスト・年月範囲の各条件 */
	@Test
	void conditions() throws Exception {
		assertEquals(List.of("B100-01", "B100-01"), parts("X,A", "", "", "", "", "", "", "", "", "2"));
		assertEquals(List.of("B200-02"), parts("", "BL", "S2", "", "", "", "", "", "", "0"));
		assertEquals(List.of("B100-01", "B100-01"), parts("", "", "S1", "", "K00", "B1", "ブラ", "", "", "2"));
		// The target row B400-04 is expected before the actual row B300-03.
		assertEquals(List.of("B400-04", "B300-03"), parts("", "", "", "T05", "", "", "", "", "", "2"));
		// Rows come in period order, not in the order of the list.
		assertEquals(List.of("B100-01", "B200-02"), parts("", "", "", "T09,T01", "", "", "", "", "", "0"));
		assertEquals(List.of("B200-02", "B300-03"), parts("", "", "", "", "", "", "", "202404", "", "0"));
		assertEquals(List.of("B100-01"), parts("", "", "", "", "", "", "", "", "202403", "0"));
		assertEquals(List.of("B400-04"), parts("", "", "", "", "", "", "", "202404", "", "1"));
	}

	/** 引用符を含む値(escapeSql) */
	@Test
	void quoteInValue() throws Exception {
		// Matches O'RING, whose quote is doubled in the seed data.
		assertEquals(List.of("B300-03"), parts("", "", "", "", "", "", "O'R", "", "", "0"));
	}
}
