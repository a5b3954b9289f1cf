-- getCostList が読む原価テーブル (DB2 の代わりに H2 の MODE=DB2 で作成する)
CREATE SCHEMA IF NOT EXISTS CYALIBF;
CREATE SCHEMA IF NOT EXISTS BPALIBF;

-- 実績原価
CREATE TABLE CYALIBF.CYNAA010 (
  KEYM   VARCHAR(6)  NOT NULL,  -- 計画年月(yyyyMM)
  KOBA   VARCHAR(10) NOT NULL,  -- 工事番号
  BUBA15 VARCHAR(15) NOT NULL,  -- 部品番号
  KOSI   VARCHAR(10),           -- 工事指令
  BLCK   VARCHAR(10),           -- ブロック
  TRCO   VARCHAR(10),           -- TRCO(取引先コード)
  SNCY   INTEGER,               -- 新機種サイクリックNo.
  BUKO   VARCHAR(20),           -- 部品構成
  BUNM   VARCHAR(40),           -- 部品名称
  TEKN   VARCHAR(20),           -- 適用-附番N-
  CYCN   VARCHAR(20),           -- サイクリックNo．-附番N-
  PIFN   VARCHAR(20),           -- Ｐ/Ｉ-附番N-
  NPKN   VARCHAR(20),           -- ＮＰ国内-附番N-
  KANN   VARCHAR(20),           -- 当社管理No.(内製)-附番N-
  WABHTA DECIMAL(13,2),         -- 製造原単位(部品)
  WABHKA INTEGER,               -- 製造原単位(部品) ループ回数
  WAKHTA DECIMAL(13,2),         -- 設計原単位(部品)
  WAKHKA INTEGER,               -- 設計原単位(部品) ループ回数
  ZAKITA DECIMAL(13,2),         -- 材料部品原単位(ｷｻﾞｲ部品)
  ZAKIKA INTEGER,               -- 材料部品原単位(ｷｻﾞｲ部品)ﾙｰﾌﾟ回数
  ZABUTA DECIMAL(13,2),         -- 材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)
  ZABUKA INTEGER,               -- 材料部品原単位(ﾌﾞﾎﾞｳｻﾞｲ部品)ﾙｰﾌﾟ回数
  MESIBH DECIMAL(13,2),         -- 内製費用(旧設)-単重-
  MESIKH DECIMAL(13,2),         -- 内製費用(旧設)-切粉重量-
  MESIKO DECIMAL(13,2),         -- 内製費用(旧設)-⊿工数-
  MESSKO DECIMAL(13,2),         -- 切削工数-⊿工数-
  MESEKO DECIMAL(13,2),         -- 成形工数-⊿工数-
  MESISY DECIMAL(13,2),         -- 内製費用(旧設)-設備償却-
  MESIRO DECIMAL(13,2),         -- 内製費用(旧設)-労務費-
  KTTASI DECIMAL(13,2),         -- 内製費用(設計)-単重-
  KTTANN INTEGER,               -- 内製費用(設計)-切粉重量-
  PRIMARY KEY (KEYM, KOBA, BUBA15)
);

-- 実績原価の費目別明細
CREATE TABLE CYALIBF.CYACJ010 (
  KEYM   VARCHAR(6)  NOT NULL,  -- 計画年月
  KOBA   VARCHAR(10) NOT NULL,  -- 工事番号
  BUBA15 VARCHAR(15) NOT NULL,  -- 部品番号
  HIMK   VARCHAR(4)  NOT NULL,  -- 費目コード('0061','JK61':仕切直し金型費)
  KING   DECIMAL(13,2),         -- 金額
  KAIS   INTEGER,               -- ループ回数
  PRIMARY KEY (KEYM, KOBA, BUBA15, HIMK)
);

-- 目標原価
CREATE TABLE CYALIBF.CYNAM010 (
  KEYM   VARCHAR(6)  NOT NULL,  -- 計画年月(yyyyMM)
  KOBA   VARCHAR(10) NOT NULL,  -- 工事番号
  BUBA15 VARCHAR(15) NOT NULL,  -- 部品番号
  KOSI   VARCHAR(10),           -- 工事指令
  TRCO   VARCHAR(10),           -- TRCO(取引先コード)
  SNCY   INTEGER,               -- 新機種サイクリックNo.
  BUKO   VARCHAR(20),           -- 部品構成
  BUNM   VARCHAR(40),           -- 部品名称
  TEKN   VARCHAR(20),           -- 適用-附番N-
  CYCN   VARCHAR(20),           -- サイクリックNo．-附番N-
  PIFN   VARCHAR(20),           -- Ｐ/Ｉ-附番N-
  NPKN   VARCHAR(20),           -- ＮＰ国内-附番N-
  KANN   VARCHAR(20),           -- 当社管理No.(内製)-附番N-
  KTTASI DECIMAL(13,2),         -- 内製費用(設計)-単重-
  PRIMARY KEY (KEYM, KOBA, BUBA15)
);

-- 取引先
CREATE TABLE BPALIBF.PAPF04 (
  TRCO   VARCHAR(10) NOT NULL PRIMARY KEY,  -- TRCO(取引先コード)
  TRNM   VARCHAR(40)                        -- 取引先名
);

-- 部品
CREATE TABLE BPALIBF.PAPF05 (
  BUBA15 VARCHAR(15) NOT NULL PRIMARY KEY,  -- 部品番号
  PRFG   VARCHAR(4)                         -- 開発区分
);
