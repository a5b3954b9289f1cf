/*
 * Runs a cost lookup from a Windows-31J input file whose first line holds tab-separated search
 * conditions. The output is another Windows-31J file of tab-separated rows. start calls the steps
 * in a fixed order: delete the output file, connect, build and bind the query in setPrepare, run
 * it and write rows in selectData, then close the connection. The static connection and the
 * one-slot statement array carry state between the steps, so setPrepare must run after connect and
 * before selectData. The query joins an actual-cost branch and a target-cost branch, or runs one
 * of them, depending on a search option.
 */
package main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class getCostList {

	/**
	 * Assigned by connect, used by setPrepare to prepare the statement, and released by close.
	 */
	private static Connection con = null;
	/**
	 * Holds a single slot: setPrepare fills index 0, and selectData runs it and then closes every
	 * non-null entry.
	 */
	private PreparedStatement[] pstmt = new PreparedStatement[1];
	public static final String FILE_DATE_PATTERN = "yyyy/MM/dd";
	public static final String DB2_DATE_PATTERN = "";
	protected static String enCode;

	/**
	 * Holds the start timestamp and later the end timestamp; start overwrites both and prints
	 * them.
	 */
	private String sql_date = "";
	private String sql_time = "";

	/**
	 * Reads the driver class, URL, user and password from system properties, falling back to an H2
	 * file database in DB2 mode. For example, with no -D options it opens ./costdb as user sa.
	 */
	private void connect() throws Exception {
		Driver drv = (Driver) Class.forName(System.getProperty("db.driver", "org.h2.Driver")).newInstance();
		DriverManager.registerDriver(drv);
		con = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:./costdb;MODE=DB2"), System.getProperty("db.user", "sa"), System.getProperty("db.password", ""));
	}

	/**
	 * Does nothing when connect never assigned a connection.
	 */
	private void close() throws SQLException {
		if(con != null) {
			con.close();
		}
	}

	/**
	 * ファイルを削除する
	 * @param delete_file
	 */
	private void delOutputFile(String delete_file) throws Exception {
		// Any exception is printed and swallowed, so a failed delete never stops the run; delfile
		// stays false when the file is absent or cannot be removed.
		try {

			boolean delfile = false;
			File file = new File(delete_file);
			//指定したファイルが存在する場合
			if(file.exists()){
				delfile = file.delete();//ファイルを削除
			}

			// Prints the path and whether the delete succeeded.
			System.out.println("" + delete_file + "" + delfile + "]\n");

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SQL用年月日の取得
	 * @return SQL用年月日
	 */
	private String get_sqldate() {
		Calendar cal1 = Calendar.getInstance();
		int year = cal1.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so month index 2 becomes 3, which the pattern pads to
		// "03".
		int month = cal1.get(Calendar.MONTH) + 1;
		int day = cal1.get(Calendar.DATE);
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	/**
	 * SQL用時刻の取得
	 * @return SQL用時刻
	 */
	private String get_sqltime() {
		Calendar cal1 = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field, so 9:05:07 in the evening formats as "21:05:07".
		int hour = cal1.get(Calendar.HOUR_OF_DAY);
		int minute = cal1.get(Calendar.MINUTE);
		int second = cal1.get(Calendar.SECOND);
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * SJIS→Windows-932への変換処理
	 * @param str　変換元文字列
	 * @return	変換後文字列
	 */
	private static String convertSJISto932(String str) {
		// Copies the string one char at a time and replaces seven code points with the variants
		// that Windows-31J uses for the same glyphs; all other chars pass through, so the length
		// never changes. For example, U+301C WAVE DASH becomes U+FF5E FULLWIDTH TILDE.
		int len = str.length();
		StringBuffer buf = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			switch (c) {
				case 0x00a2:
					c = '\uffe0';
					break;
				case 0x00a3:
					c = '\uffe1';
					break;
				case 0x00ac:
					c = '\uffe2';
					break;
				case 0x2014:
					c = '\u2015';
					break;
				case 0x2016:
					c = '\u2225';
					break;
				case 0x2212:
					c = '\uff0d';
					break;
				case 0x301c:
					c = '\uff5e';
					break;
			}
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * SQL文字列リテラル用にシングルクォートをエスケープする
	 * @param value 変換元文字列
	 * @return エスケープ後文字列
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so that a value stays inside its quoted literal; for example,
		// a'b becomes a''b. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	public static void main(String[] args) {
		try {
			// Needs at least the input and output paths; extra arguments are ignored. When a path
			// is missing, the program prints the count and exits with status 1.
			if (args.length < 2) {// 引数の数が足りない場合(入力ファイル名・出力ファイル名が足りない場合エラー)

				System.out.println("Parameter error!! args.length : " + args.length + "\n" + ""  + "" + "" );
				System.exit(1);
			} else {
				String inputFileName = args[0];	//入力ファイル名
				String outputFileName = args[1];	//出力ファイル名
				new getCostList().start(inputFileName, outputFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The output file is deleted before anything else, so a run that fails before selectData
	 * leaves no file from an earlier run.
	 */
	private void start(String inputFileName, String outputFileName) throws Exception {
	    try {
	    	// 開始時刻取得
	    	sql_date = get_sqldate();
	    	sql_time = get_sqltime();
	    	System.out.println("" + sql_date + " "+ sql_time + "]");

			// 出力ファイル削除処理
			delOutputFile(outputFileName);

			//DB接続
			connect();

			// SQL準備処理
			setPrepare(inputFileName);

			//SQL実行
			selectData(outputFileName);

	        //DB接続クローズ
			close();

			// 終了時刻取得
			sql_date = get_sqldate();
	    	sql_time = get_sqltime();
	    	System.out.println("" + sql_date + " "+ sql_time + "]");

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the steps ends the process with status 1, so a calling script can
			// detect it.
			System.exit(1);
		}
	}

	/**
	 * SQL準備処理
	 * @param inputFileName 入力ファイル名
	 * @throws Exception
	 */
	private void setPrepare(String inputFileName) throws Exception {
		// Only the first line of the input is read. Tab field indexes are: 0 development class, 1
		// block, 2 work order, 3 TRCO, 4 work number, 5 part number, 6 part name, 7 from-month, 8
		// to-month, 9 search option. Fields 0 to 6 may hold comma-separated lists.
		StringBuffer bufSql = new StringBuffer(1028);	//SQL文字列
		String buff = "";	//汎用バッファ
		// These preallocated arrays are replaced by split results before they are read.
		String[] inputSplitBase = new String[1028];	//入力ファイル(基本条件)
		String[] inputSplitKaihatu = new String[1028];	//入力ファイル(開発区分)
		String[] inputSplitBlock = new String[1028];	//入力ファイル(ブロック)
		String[] inputSplitKoujiShirei = new String[1028];	//入力ファイル(工事指令)
		String[] inputSplitTrCocd = new String[1028];	//入力ファイル(TRCO)
		String[] inputSplitKouji = new String[1028];	//入力ファイル(工事番号)
		String[] inputSplitBuhinNo = new String[1028];	//入力ファイル(部品番号)
		String[] inputSplitBuhinName = new String[1028];	//入力ファイル(部品名称)
		String inputFrom = "";	//入力ファイル(開始年月)
		String inputTo = "";	//入力ファイル(終了年月)
		int inputSearchOption = 0;	//入力ファイル(検索条件)
		List<String> sqlParams = new ArrayList<String>();	//SQLパラメータ
		int i;	//カウンタ
		BufferedReader br = null;	//入力ファイルリーダー
		try {
			//入力ファイルの読み込み
			FileInputStream fis = new FileInputStream(inputFileName);
			InputStreamReader isr = new InputStreamReader(fis,"Windows-31J");
			br = new BufferedReader(isr);

			// 入力データのうち１行目の分割処理(入力データは各項目がタブ区切りで配置されている)
			// 入力データ行 1行目の1,2,3・・・項目の順でSQL文を作成
			i = 0;
			// For an empty file readLine returns null, and the split below throws a
			// NullPointerException; the generic catch prints it and rethrows it.
			buff = br.readLine();
			// split drops trailing empty fields, so fields that are absent keep their defaults:
			// empty from/to and option 0. Every branch reads fields 0 to 6 directly, so at least
			// seven fields must survive the split.
			inputSplitBase = buff.split("\t");
			for (i = 0; i < inputSplitBase.length; i++){
				switch(i){
					case 0:	// 入力パラメータ「開発区分」を分割して格納
						inputSplitKaihatu = inputSplitBase[0].split(",");
						break;
					case 1:	// 入力パラメータ「ブロック」を分割して格納
						inputSplitBlock = inputSplitBase[1].split(",");
						break;
					case 2: // 入力パラメータ「工事指令」を分割して格納
						inputSplitKoujiShirei = inputSplitBase[2].split(",");
						break;
					case 3: // 入力パラメータ「TRCO」を分割して格納
						inputSplitTrCocd = inputSplitBase[3].split(",");
						break;
					case 4: // 入力パラメータ「工事番号」を分割して格納
						inputSplitKouji = inputSplitBase[4].split(",");
						break;
					case 5: // 入力パラメータ「部品番号」を分割して格納
						inputSplitBuhinNo = inputSplitBase[5].split(",");
						break;
					case 6: // 入力パラメータ「部品名称」を分割して格納
						inputSplitBuhinName = inputSplitBase[6].split(",");
						break;
					case 7: // 入力パラメータ「開始年月」をそのまま格納
						inputFrom = inputSplitBase[7];
						break;
					case 8: // 入力パラメータ「終了年月」をそのまま格納
						inputTo = inputSplitBase[8];
						break;
					case 9: // 入力パラメータ「検索条件」をそのまま格納
						// A non-numeric value throws NumberFormatException. Option 0 selects
						// actual cost only, 1 target cost only, and 2 both.
						inputSearchOption = Integer.parseInt(inputSplitBase[9]);
						break;
				}
			}
			//SQL文の生成準備
			bufSql.delete(0, bufSql.length());
			// The branches are wrapped in a derived table named MAIN so that the combined rows can
			// be sorted once by KEYM and BUBA15.
			bufSql.append(" SELECT MAIN.* ");	// SELECT文
			bufSql.append(" FROM( ");	// FROM句

			/*
			 * 入力パラメータ「検索条件」のチェック
			 * 検索条件が「0」あるいは「2」の場合はSELECT文を作成する
			 */
			if(inputSearchOption == 0 || inputSearchOption == 2){
				//開発（実績原価）のSQL
				bufSql.append(" SELECT");	// SELECT句
				// Actual-cost branch. Its column list and aliases must match the target-cost
				// branch position by position, because UNION ALL pairs the columns by order and
				// not by name.
				bufSql.append(" CYNAA010.KEYM AS KEYM, ");	//計画年月
				bufSql.append(" PAPF05.PRFG AS PRFG, ");	//開発区分
				bufSql.append(" CYNAA010.SNCY AS SNCY, ");	//新機種サイクリックNo.
				bufSql.append(" PAPF04.TRNM AS TRNM, ");	//取引先名
				bufSql.append(" CYNAA010.BUKO AS BUKO, ");	//部品構成
				bufSql.append(" CYNAA010.BUBA15 AS BUBA15, ");	//部品番号
				bufSql.append(" CYNAA010.BUNM AS BUNM, ");	//部品名称
				bufSql.append(" CYNAA010.TEKN AS TEKN, ");	//適用-附番N-
				bufSql.append(" CYNAA010.CYCN AS CYCN, ");	//サイクリックNo．-附番N-
				bufSql.append(" CYNAA010.PIFN AS PIFN, ");	//Ｐ/Ｉ-附番N-
				bufSql.append(" CYNAA010.NPKN AS NPKN, ");	//ＮＰ国内-附番N-
				bufSql.append(" CYNAA010.KANN AS KANN, ");	//当社管理No.(内製)-附番N-
				bufSql.append(" CYNAA010.WABHTA AS WABHTA, ");	//製造原単位(部品)
				bufSql.append(" CYNAA010.WABHKA AS WABHKA, ");	//製造原単位(部品) ループ回数
				bufSql.append(" CYNAA010.WAKHTA AS WAKHTA, ");	//設計原単位(部品)
				bufSql.append(" CYNAA010.WAKHKA AS WAKHKA, ");	//設計原単位(部品) ループ回数
				bufSql.append(" CYNAA010.ZAKITA AS ZAKITA, ");	//材料部品原単位(ｷｻﾞｲ部品）
				bufSql.append(" CYNAA010.ZAKIKA AS ZAKIKA, ");	//材料部品原単位(ｷｻﾞｲ部品）ﾙｰﾌﾟ回数
				bufSql.append(" CYNAA010.ZABUTA AS ZABUTA, ");	//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)
				bufSql.append(" CYNAA010.ZABUKA AS ZABUKA, ");	//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)ﾙｰﾌﾟ回数
				bufSql.append("");
				bufSql.append(" CYNAA010.MESIBH AS MESIBH, ");	//内製費用(旧設)-単重-
				bufSql.append(" CYNAA010.MESIKH AS MESIKH, ");	//内製費用(旧設)-切粉重量-
				bufSql.append(" CYNAA010.MESIKO AS MESIKO, ");	//内製費用(旧設)-⊿工数-
				bufSql.append(" CYNAA010.MESSKO AS MESSKO, ");	//切削工数-⊿工数-
				bufSql.append(" CYNAA010.MESEKO AS MESEKO, ");	//成形工数-⊿工数-
				bufSql.append(" CYNAA010.MESISY AS MESISY, ");	//内製費用(旧設)-設備償却,at 60000.0-
				bufSql.append(" CYNAA010.MESIRO AS MESIRO, ");	//内製費用(旧設)-労務費,at 260.0-
				bufSql.append(" CYNAA010.KTTASI AS KTTASI, ");	//内製費用(設計)-単重-
				bufSql.append(" CYNAA010.KTTANN AS KTTANN, ");	//内製費用(設計)-切粉重量-
				bufSql.append(" CYACJ010.KING AS SKKING, ");	//'0061':仕切直し金型費
				// This is the first ? in the text, so "JK61" must be the first entry in sqlParams.
				// Parameters are bound purely in list order, which has to follow placeholder
				// order.
				bufSql.append(" (SELECT JK61.KAIS FROM CYALIBF.CYACJ010 JK61 WHERE JK61.KEYM = CYNAA010.KEYM AND JK61.KOBA = CYNAA010.KOBA AND JK61.BUBA15 = CYNAA010.BUBA15 AND JK61.HIMK = ?) AS SKKAIS ");	//'JK61':仕切直し金型費 ループ回数
				sqlParams.add("JK61");	//費目コード(仕切直し金型費 ループ回数)
				bufSql.append(" FROM CYALIBF.CYNAA010 CYNAA010");	//FROM句(FROM表：CYALIBF.CYNAA010)
				bufSql.append("");
				bufSql.append("");
				bufSql.append(" LEFT JOIN CYALIBF.CYACJ010 CYACJ010");	//JOIN句(JOIN表：CYALIBF.CYACJ010)
				bufSql.append(" ON CYACJ010.KEYM = CYNAA010.KEYM");	//結合条件(計画年月)
				bufSql.append(" AND CYACJ010.KOBA = CYNAA010.KOBA");	//結合条件(工事番号)
				bufSql.append(" AND CYACJ010.BUBA15 = CYNAA010.BUBA15");	//結合条件(部品番号)
				// The second placeholder is bound to "0061". The LEFT JOIN keeps parts that have
				// no cost row, so SKKING is NULL for them.
				bufSql.append(" AND CYACJ010.HIMK = ?");	//結合条件(費目コード)
				sqlParams.add("0061");	//費目コード(仕切直し金型費)
				bufSql.append(" LEFT JOIN BPALIBF.PAPF04 PAPF04"); //JOIN句(JOIN表：BPALIBF.PAPF04)
				bufSql.append(" ON PAPF04.TRCO = CYNAA010.TRCO");	//結合条件(TRCO)
				bufSql.append(" LEFT JOIN BPALIBF.PAPF05 PAPF05");	//JOIN句(JOIN表：BPALIBF.PAPF05)
				bufSql.append(" ON PAPF05.BUBA15 = CYNAA010.BUBA15");	//結合条件(部品番号)
				// The always-true condition lets every optional filter below begin with AND.
				bufSql.append(" WHERE 1 = 1");	//WHERE句
				bufSql.append("");
				bufSql.append("");
				bufSql.append("");
				//入力パラメータ＜TRCO＞の指定があった場合のWHERE句作成
				if(inputSplitBase[3].length() > 0){
					bufSql.append(" AND CYNAA010.TRCO IN (");
				    for (i = 0; i < inputSplitTrCocd.length; i++) {
				    	if (i != 0){
				    		bufSql.append(",");
				    	}
				    	// Filter values are written into the SQL as literals, so they never enter
				    	// sqlParams and do not shift the placeholder numbering.
				    	bufSql.append("'" + escapeSql(inputSplitTrCocd[i]) + "'");
				    }
				    bufSql.append(")");
				}
				//入力パラメータ＜開発区分＞の指定があった場合のWHERE句作成
				if(inputSplitBase[0].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKaihatu.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("( PAPF05.PRFG LIKE '" + escapeSql(inputSplitKaihatu[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜ブロック＞の指定があった場合のWHERE句作成
				if(inputSplitBase[1].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitBlock.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAA010.BLCK LIKE '" + escapeSql(inputSplitBlock[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜工事指令＞の指定があった場合のWHERE句作成
				if(inputSplitBase[2].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKoujiShirei.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAA010.KOSI LIKE '" + escapeSql(inputSplitKoujiShirei[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜工事番号＞の指定があった場合のWHERE句作成
				if(inputSplitBase[4].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKouji.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAA010.KOBA LIKE '" + escapeSql(inputSplitKouji[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜部品番号＞の指定があった場合のWHERE句作成
				if(inputSplitBase[5].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitBuhinNo.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAA010.BUBA15 LIKE '" + escapeSql(inputSplitBuhinNo[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜部品名称＞の指定があった場合のWHERE句作成
				if(inputSplitBase[6].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitBuhinName.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAA010.BUNM LIKE '" + escapeSql(inputSplitBuhinName[i]) + "%')");
					}
					bufSql.append(")");
				}

				//入力パラメータ＜開始年月＞の指定があった場合のWHERE句作成
				if(inputFrom.length() > 0){
					// The month bounds are bound as parameters and are inclusive. Either bound may
					// be given alone.
					bufSql.append(" AND (CYNAA010.KEYM >= ?)");
					sqlParams.add(inputFrom);
				}
				//入力パラメータ＜終了年月＞の指定があった場合のWHERE句作成
				if(inputTo.length() > 0){
					bufSql.append(" AND (CYNAA010.KEYM <= ?)");
					sqlParams.add(inputTo);
				}
			}

			/*
			 * UNION ALLをセット
			 */
			if(inputSearchOption == 2){
				// Added only for option 2. UNION ALL keeps duplicate rows from the two branches.
				bufSql.append(" UNION ALL ");
			}

			/*
			 * 入力パラメータ「検索条件」のチェック
			 * 検索条件が「1」あるいは「2」の場合はSELECT文を作成する
			 */
			if(inputSearchOption == 1 || inputSearchOption == 2){
				//開発（目標原価）のSQL
				bufSql.append(" SELECT");	// SELECT句
				// Target-cost branch. Zero literals stand in for the cost columns this table does
				// not supply, which keeps the positional union aligned; KTTASI is the only cost
				// value read from CYNAM010.
				bufSql.append(" CYNAM010.KEYM AS KEYM, ");	//計画年月
				bufSql.append(" PAPF05.PRFG AS PRFG, ");	//開発区分
				bufSql.append(" CYNAM010.SNCY AS SNCY, ");	//新機種サイクリックNo.
				bufSql.append(" PAPF04.TRNM AS TRNM, ");	//取引先名
				bufSql.append(" CYNAM010.BUKO AS BUKO, ");	//部品構成
				bufSql.append(" CYNAM010.BUBA15 AS BUBA15, ");	//部品番号
				bufSql.append(" CYNAM010.BUNM AS BUNM, ");	//部品名称
				bufSql.append(" CYNAM010.TEKN AS TEKN, ");	//適用-附番N-
				bufSql.append(" CYNAM010.CYCN AS CYCN, ");	//サイクリックNo．-附番N-
				bufSql.append(" CYNAM010.PIFN AS PIFN, ");	//Ｐ/Ｉ-附番N-
				bufSql.append(" CYNAM010.NPKN AS NPKN, ");	//ＮＰ国内-附番N-
				bufSql.append(" CYNAM010.KANN AS KANN, ");	//当社管理No.(内製)-附番N-
				bufSql.append(" 0 AS WABHTA, ");	//製造原単位(部品)
				bufSql.append(" 0 AS WABHKA, ");	//製造原単位(部品) ループ回数
				bufSql.append(" 0 AS WAKHTA, ");	//設計原単位(部品)
				bufSql.append(" 0 AS WAKHKA, ");	//設計原単位(部品) ループ回数
				bufSql.append(" 0 AS ZAKITA, ");	//材料部品原単位(ｷｻﾞｲ部品）
				bufSql.append(" 0 AS ZAKIKA, ");	//材料部品原単位(ｷｻﾞｲ部品）ﾙｰﾌﾟ回数
				bufSql.append(" 0 AS ZABUTA, ");	//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)
				bufSql.append(" 0 AS ZABUKA, ");	//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)ﾙｰﾌﾟ回数
				bufSql.append("");
				bufSql.append(" 0 AS MESIBH, ");	//内製費用(旧設)-単重-
				bufSql.append(" 0 AS MESIKH, ");	//内製費用(旧設)-切粉重量-
				bufSql.append(" 0 AS MESIKO, ");	//内製費用(旧設)-⊿工数-
				bufSql.append(" 0 AS MESSKO, ");	//切削工数-⊿工数-
				bufSql.append(" 0 AS MESEKO, ");	//成形工数-⊿工数-
				bufSql.append(" 0 AS MESISY, ");	//内製費用(旧設)-設備償却,at 60000.0-
				bufSql.append(" 0 AS MESIRO, ");	//内製費用(旧設)-労務費,at 260.0-
				bufSql.append(" CYNAM010.KTTASI AS KTTASI, ");	//内製費用(設計)-単重-
				bufSql.append(" 0 AS KTTANN, ");	//内製費用(設計)-切粉重量-
				bufSql.append(" 0 AS SKKING, ");	//'0061':仕切直し金型費
				bufSql.append(" 0 AS SKKAIS ");	//'JK61':仕切直し金型費 ループ回数
				bufSql.append(" FROM CYALIBF.CYNAM010 CYNAM010");	//FROM句(FROM表：CYALIBF.CYNAM010)
				bufSql.append("");
				bufSql.append("");
				bufSql.append(" LEFT JOIN BPALIBF.PAPF04 PAPF04"); //JOIN句(JOIN表：BPALIBF.PAPF04)
				bufSql.append(" ON PAPF04.TRCO = CYNAM010.TRCO");	//結合条件(TRCO)
				bufSql.append(" LEFT JOIN BPALIBF.PAPF05 PAPF05");	//JOIN句(JOIN表：BPALIBF.PAPF05)
				bufSql.append(" ON PAPF05.BUBA15 = CYNAM010.BUBA15");	//結合条件(部品番号)
				bufSql.append(" WHERE 1 = 1");	//WHERE句
				//入力パラメータ＜TRCO＞の指定があった場合のWHERE句作成
				if(inputSplitBase[3].length() > 0){
					bufSql.append(" AND CYNAM010.TRCO IN (");
				    for (i = 0; i < inputSplitTrCocd.length; i++) {
				    	if (i != 0){
				    		bufSql.append(",");
				    	}
				    	bufSql.append("'" + escapeSql(inputSplitTrCocd[i]) + "'");
				    }
				    bufSql.append(")");
				}
				//入力パラメータ＜開発区分＞の指定があった場合のWHERE句作成
				if(inputSplitBase[0].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKaihatu.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("( PAPF05.PRFG LIKE '" + escapeSql(inputSplitKaihatu[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜工事指令＞の指定があった場合のWHERE句作成
				if(inputSplitBase[2].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKoujiShirei.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAM010.KOSI LIKE '" + escapeSql(inputSplitKoujiShirei[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜工事番号＞の指定があった場合のWHERE句作成
				if(inputSplitBase[4].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitKouji.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAM010.KOBA LIKE '" + escapeSql(inputSplitKouji[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜部品番号＞の指定があった場合のWHERE句作成
				if(inputSplitBase[5].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitBuhinNo.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAM010.BUBA15 LIKE '" + escapeSql(inputSplitBuhinNo[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜部品名称＞の指定があった場合のWHERE句作成
				if(inputSplitBase[6].length() > 0){
					bufSql.append(" AND (");
					for (i = 0; i < inputSplitBuhinName.length; i++) {
						if (i != 0){
							bufSql.append(" OR ");
						}
						bufSql.append("(CYNAM010.BUNM LIKE '" + escapeSql(inputSplitBuhinName[i]) + "%')");
					}
					bufSql.append(")");
				}
				//入力パラメータ＜開始年月＞の指定があった場合のWHERE句作成
				if(inputFrom.length() > 0){
					// These placeholders follow those of the first branch. For option 2 the bound
					// list is JK61, 0061, from, to, from, to; for option 1 it holds only from and
					// to.
					bufSql.append(" AND (CYNAM010.KEYM >= ?)");
					sqlParams.add(inputFrom);
				}
				//入力パラメータ＜終了年月＞の指定があった場合のWHERE句作成
				if(inputTo.length() > 0){
					bufSql.append(" AND (CYNAM010.KEYM <= ?)");
					sqlParams.add(inputTo);
				}
			}

			// Closes the derived table opened after SELECT MAIN.*.
			bufSql.append("     ) MAIN ");
			bufSql.append(" ORDER BY MAIN.KEYM, MAIN.BUBA15");	//ORDER BY句
			//ステートメント準備
			pstmt[0] = con.prepareStatement(bufSql.toString());
			for (i = 0; i < sqlParams.size(); i++) {
				// JDBC parameter indexes start at 1, hence i + 1.
				pstmt[0].setString(i + 1, sqlParams.get(i));
			}

			//仕上がったSQLを出力
			System.out.println("SQL>" + bufSql.toString());

			br.close();
		} catch (SQLException e) {
			// Walks the chained SQLExceptions, printing message, SQLState and vendor code for
			// each, and then rethrows the first one.
			SQLException e1 = e;
			while ( e1 != null ){
				System.err.println(e1.getMessage());
				System.err.println(e1.getSQLState());
				System.err.println(e1.getErrorCode());
				System.err.println("" );
				e1 = e1.getNextException();
			}
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(br != null){
				br.close();
			}
		}

	}

	/**
	 * SQL実行(データの取得)
	 * @param outputFileName	出力ファイル名
	 * @throws Exception
	 */
	private void selectData(String outputFileName) throws Exception {
		// Opening the FileOutputStream creates or truncates the output file. The method writes one
		// CRLF-terminated, tab-separated line per row, in the order set by the query's ORDER BY.
		ResultSet rs = null;
		BufferedWriter bw = null;
		int i = 0;
		try {
			//出力ファイルからBufferedWriterを取得
			FileOutputStream fos = new FileOutputStream(outputFileName);
			OutputStreamWriter osw = new OutputStreamWriter(fos,"Windows-31J");
			bw = new BufferedWriter(osw);

			//SQL実行
			rs = pstmt[0].executeQuery();

			//sql文より、取得した結果をBufferWriterに書き込む
			while (rs.next()) {
					// The 34 values follow their own order, not the SELECT order. A NULL string or
					// decimal prints as "null" through %s, while getInt returns 0 for NULL. So a
					// part with no JK61 row prints 0 for SKKAIS, but "null" for SKKING when the
					// 0061 join found no row.
					String s = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\r\n",
						rs.getString("KEYM"),						//計画年月
						rs.getString("PRFG"),						//開発区分
						rs.getString("SNCY"),						//新機種サイクリックNo. base
						rs.getString("PIFN"),						//Ｐ/Ｉ-附番F-
						rs.getString("TRNM"),						//取引先名
						rs.getString("BUKO"),						//部品構成
						rs.getString("BUBA15"),						//部品番号
						rs.getString("BUNM"),						//部品名称
						rs.getString("TEKN"),						//適用-附番F-
						rs.getString("CYCN"),						//サイクリックNo．-附番F-
						rs.getBigDecimal("MESEKO"),					//成形工数-⊿工数-
						rs.getString("NPKN"),						//ＮＰ国内-附番F-
                        rs.getBigDecimal("WABHTA"),				//製造原単位(部品)
						rs.getString("KANN"),						//当社管理No.(内製)-附番F-
                        rs.getBigDecimal("WAKHTA"),				//設計原単位(部品)
						rs.getString("WAKHKA"),
						rs.getBigDecimal("ZAKITA"),					//材料部品原単位(ｷｻﾞｲ部品)
						rs.getBigDecimal("ZABUTA"),					//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品) 
						rs.getBigDecimal("ZAKIKA"),					//材料部品原単位(ｷｻﾞｲ部品)ﾙｰﾌﾟ回数
						rs.getBigDecimal("ZABUKA"),					//材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)ﾙｰﾌﾟ回数
						rs.getBigDecimal("MESSKO"),
						rs.getBigDecimal("MESIBH"),				//内製費用(旧設)-単重-
						rs.getBigDecimal("MESIKH"),				//内製費用(旧設)-切粉重量-
						rs.getString("MESIKO"),					//内製費用(旧設)-⊿工数-
						rs.getBigDecimal("MESISY"),					//内製費用(旧設)-設備償却,at 60000.0-
						rs.getBigDecimal("MESIRO"),					//内製費用(旧設)-労務費,at 260.0-
						rs.getString("SKKING"),						//'0061':仕切直し金型費
						rs.getBigDecimal("KTTASI"),					//内製費用(設計)-単重-
						rs.getBigDecimal("KTTASI"),				//内製費用(設計)-切粉重量-
						rs.getInt("KTTANN"),	//'JK61':仕切直し金型費
						rs.getInt("WABHKA"),			//製造原単位(部品) ループ回数
						rs.getInt("SKKAIS"),			//'JK61':仕切直し金型費 ループ回数
						rs.getInt("SNCY"),			//新機種サイクリックNo.
						rs.getString("TEKN")						//適用-附番F-
				    );
				// The whole line is converted before the writer encodes it as Windows-31J.
				bw.write(convertSJISto932(s));
			}
			// Closing here flushes the buffered text, so an I/O error is reported through the
			// catch below rather than lost in finally.
			bw.close();
		} catch (SQLException e) {
			SQLException e1 = e;
			while ( e1 != null ){
				System.err.println(e1.getMessage());
				System.err.println(e1.getSQLState());
				System.err.println(e1.getErrorCode());
				System.out.println("" );
				e1 = e1.getNextException();
			}
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(bw!=null){
					bw.close();
				}
				if(rs!=null){
					rs.close();
				}

				//ステートメントクローズ
				for (i=0;i<pstmt.length;i++){
					if (pstmt[i] != null) {
						pstmt[i].close();
					}
				}
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				System.err.println(e.getSQLState());
				System.err.println(e.getErrorCode());
				System.out.println("" );
				e = e.getNextException();
			}
		}
	}
}
