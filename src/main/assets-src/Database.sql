-- The empty company database. BusinessActivity copies assets/Database.qpb byte for byte into a
-- new business file; DatabaseHelper opens it. Rebuild the asset from this file with:
--   rm -f src/main/assets/Database.qpb && python3 -c "import sqlite3;c=sqlite3.connect('src/main/assets/Database.qpb');c.executescript(open('src/main/assets-src/Database.sql').read());c.commit()"
--
-- POSITION codes used by every ledger and transaction table:
--   0 sale, 1 quotation, 2 proforma invoice, 3 sales return (credit note), 4 purchase return
--   (debit note), 5 sale order, 6 purchase order, 7 delivery note, 9 purchase, 14 income,
--   15 expense, 16 payment out, 17 payment in, 20 transfer between accounts, 22 opening balance,
--   23 stock added, 24 stock removed, 25 account adjustment.
-- Dates: DATE is "dd/MMM/yyyy", TIME "hh:mm a", SYSDATE "yyyy-MM-dd"; TIMESTAMP is the entry key
-- (milliseconds as text).

PRAGMA user_version = 1;

-- One row, SN=1, holds the business profile and its payment details.
CREATE TABLE business_data (
    SN INTEGER PRIMARY KEY,
    FIRMNAME TEXT DEFAULT '',
    FIRMADDRESS TEXT DEFAULT '',
    GSTIN TEXT DEFAULT '',
    EMAIL TEXT DEFAULT '',
    PHONE TEXT DEFAULT '',
    COUNTRY TEXT DEFAULT 'India',
    STATE TEXT DEFAULT '',
    CITY TEXT DEFAULT '',
    PINCODE TEXT DEFAULT '',
    country_position INTEGER DEFAULT 1,
    state_position INTEGER DEFAULT 0,
    city_position INTEGER DEFAULT 0,
    composite_id INTEGER DEFAULT 0,
    composite_percent REAL DEFAULT 1,
    tagline TEXT DEFAULT '',
    website TEXT DEFAULT '',
    user_name TEXT DEFAULT '',
    business_type_id INTEGER DEFAULT 0,
    business_category_id INTEGER DEFAULT 0,
    business_type_txt TEXT DEFAULT '',
    business_category_txt TEXT DEFAULT '',
    latitude TEXT DEFAULT '0',
    longitude TEXT DEFAULT '0',
    -- 0 regular GST, 1 composition, 2 no GST
    bill_type INTEGER DEFAULT 0,
    -- "0" until the business is registered on the server
    company_id TEXT DEFAULT '0',
    -- 0 no payment details on bills, 1 bank details, 2 UPI
    payment_type INTEGER DEFAULT 0,
    bank_name TEXT DEFAULT '',
    bank_account TEXT DEFAULT '',
    bank_branch TEXT DEFAULT '',
    upi_name TEXT DEFAULT '',
    upi_vpa TEXT DEFAULT '',
    upi_account TEXT DEFAULT '',
    upi_ifsc TEXT DEFAULT '',
    -- 2 pay to the VPA, 1 pay to account@ifsc
    upi_mode TEXT DEFAULT '2',
    declaration TEXT DEFAULT ''
);
INSERT INTO business_data (SN) VALUES (1);

-- Settings read by number (SNO); int_data holds the value.
CREATE TABLE app_settings (
    SNO INTEGER PRIMARY KEY,
    name TEXT,
    int_data
);
INSERT INTO app_settings VALUES (1, 'pin_create_transactions', 0);
INSERT INTO app_settings VALUES (6, 'pin_home_screen_items', 0);
INSERT INTO app_settings VALUES (7, 'pin_app_start', 0);
INSERT INTO app_settings VALUES (24, 'next_item_serial', 1);
INSERT INTO app_settings VALUES (38, 'expiry_alert_days', 30);
INSERT INTO app_settings VALUES (41, 'due_management', 0);
INSERT INTO app_settings VALUES (42, 'due_reminder_days', 7);
INSERT INTO app_settings VALUES (43, 'round_off', 0);
INSERT INTO app_settings VALUES (46, 'theme_colour', 0);
INSERT INTO app_settings VALUES (47, 'owner_registration', '');
-- Catalogue price unit: 0 primary, 1 secondary (the catalogue shows the secondary price)
INSERT INTO app_settings VALUES (48, 'catalog_price_unit', 0);
-- 0 new items' prices include tax, 1 they exclude it
INSERT INTO app_settings VALUES (49, 'price_type', 0);
-- 1 shows stock in the secondary unit
INSERT INTO app_settings VALUES (50, 'unit_mode', 0);

-- Which printed or on-screen sections are on, per transaction POSITION.
CREATE TABLE section_settings (
    section TEXT,
    position INTEGER,
    enabled INTEGER DEFAULT 1,
    PRIMARY KEY (section, position)
);
WITH RECURSIVE p(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM p WHERE n < 25)
INSERT INTO section_settings (section, position, enabled)
SELECT s.name, p.n, 1 FROM p,
    (SELECT 'additional_fields' AS name UNION ALL SELECT 'additional_charge'
     UNION ALL SELECT 'bank_qr' UNION ALL SELECT 'terms_conditions' UNION ALL SELECT 'declaration') s;

-- Rows 1-3 are printed on bills, rows 4-6 are the extra fields of the entry screens.
CREATE TABLE additional_fields (
    id INTEGER PRIMARY KEY,
    title TEXT DEFAULT '',
    value TEXT DEFAULT ''
);
INSERT INTO additional_fields (id) VALUES (1), (2), (3), (4), (5), (6);

CREATE TABLE additional_charges (
    id INTEGER PRIMARY KEY,
    title TEXT DEFAULT ''
);
INSERT INTO additional_charges (id, title) VALUES (1, 'Freight'), (2, 'Packing'), (3, 'Other Charges');

-- Custom fields custom_1..custom_10 of items (is_product 1) and parties (is_product 0).
CREATE TABLE custom_fields (
    is_product INTEGER,
    position INTEGER,
    title TEXT DEFAULT '',
    enabled INTEGER DEFAULT 0,
    type INTEGER DEFAULT 0,
    print INTEGER DEFAULT 1,
    PRIMARY KEY (is_product, position)
);
WITH RECURSIVE p(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM p WHERE n < 10)
INSERT INTO custom_fields (is_product, position, title) SELECT k.v, p.n, 'Field ' || p.n FROM p, (SELECT 0 AS v UNION ALL SELECT 1) k;

-- Item specifications (product_list columns) and whether they are shown.
CREATE TABLE spec_visibility (
    id INTEGER PRIMARY KEY,
    type INTEGER DEFAULT 0,
    spec_key TEXT,
    label TEXT DEFAULT '',
    is_visible INTEGER DEFAULT 1
);
INSERT INTO spec_visibility (type, spec_key, label) VALUES
    (0, 'IMAGE', 'Image'), (0, 'THUMBNAIL', 'Thumbnail'), (0, 'SNO', 'Serial No'), (0, 'NAME', 'Name'),
    (0, 'PRICE', 'Price'), (0, 'price_secondary', 'Secondary Price'), (0, 'discount_percentage', 'Discount %'),
    (0, 'gst_percent', 'GST %'), (0, 'cess_percent', 'Cess %'), (0, 'hsn_code', 'HSN'), (0, 'COST', 'Cost'),
    (0, 'STOCK', 'Stock'), (0, 'STOCK_ALERT_AT', 'Stock Alert At'), (0, 'BARCODE', 'Barcode'),
    (0, 'PRIMARY_UNIT', 'Primary Unit'), (0, 'SECONDARY_UNIT', 'Secondary Unit'),
    (0, 'CONVERSION_RATE', 'Conversion Rate'), (0, 'EXPIRY_DATE', 'Expiry Date'), (0, 'DESCRIPTION', 'Description');

CREATE TABLE terms_conditions (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    term TEXT DEFAULT '',
    is_enabled INTEGER DEFAULT 1
);

CREATE TABLE due_terms (
    auto_id INTEGER PRIMARY KEY AUTOINCREMENT,
    term_name TEXT,
    term_days INTEGER,
    is_default INTEGER DEFAULT 0
);
INSERT INTO due_terms (term_name, term_days, is_default) VALUES
    ('Due on Receipt', 0, 1), ('Net 7', 7, 0), ('Net 15', 15, 0), ('Net 30', 30, 0), ('Net 45', 45, 0), ('Net 60', 60, 0);

-- Invoice number series per POSITION; prefix '' is shown as None.
CREATE TABLE prefixes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    type INTEGER,
    prefix TEXT DEFAULT '',
    number INTEGER DEFAULT 1,
    is_default INTEGER DEFAULT 0
);
WITH RECURSIVE p(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM p WHERE n < 25)
INSERT INTO prefixes (type, prefix, number, is_default) SELECT n, '', 1, 1 FROM p;

-- Money accounts: keyid 1 is cash; the others are banks.
CREATE TABLE payment_type_balance (
    keyid INTEGER PRIMARY KEY AUTOINCREMENT,
    NAME TEXT,
    BALANCE REAL DEFAULT 0
);
INSERT INTO payment_type_balance (keyid, NAME, BALANCE) VALUES (1, 'Cash', 0);

CREATE TABLE party_group (
    group_id INTEGER PRIMARY KEY AUTOINCREMENT,
    group_name TEXT
);

-- Expense (type 1) and income (type 0) categories.
CREATE TABLE other_categories (
    expense_id INTEGER PRIMARY KEY AUTOINCREMENT,
    cat_name TEXT,
    type INTEGER DEFAULT 1,
    is_direct INTEGER DEFAULT 0
);

-- Item categories; ids 1 and 2 hold expense and income items, user categories start at 3.
CREATE TABLE category_list (
    category_id INTEGER PRIMARY KEY AUTOINCREMENT,
    CATEGORYNAME TEXT,
    IMAGE TEXT DEFAULT '',
    is_hidden INTEGER DEFAULT 0
);
INSERT INTO category_list (category_id, CATEGORYNAME) VALUES (1, 'Expense Items'), (2, 'Income Items');

-- Parties; PHONE is the generated party key, user_phone the phone number.
CREATE TABLE party_list (
    PHONE INTEGER PRIMARY KEY AUTOINCREMENT,
    NAME TEXT,
    user_phone TEXT DEFAULT '',
    ADDRESS TEXT DEFAULT '',
    EMAIL TEXT DEFAULT '',
    GSTIN TEXT DEFAULT '',
    gst_type INTEGER DEFAULT 0,
    country_code TEXT DEFAULT '91',
    state_id INTEGER DEFAULT 0,
    state_name TEXT DEFAULT '',
    group_id INTEGER DEFAULT 0,
    credit_limit TEXT DEFAULT '',
    CURRENTBALANCE REAL DEFAULT 0,
    IMAGE TEXT DEFAULT '',
    THUMBNAIL TEXT DEFAULT '',
    custom_1 TEXT DEFAULT '', custom_2 TEXT DEFAULT '', custom_3 TEXT DEFAULT '', custom_4 TEXT DEFAULT '',
    custom_5 TEXT DEFAULT '', custom_6 TEXT DEFAULT '', custom_7 TEXT DEFAULT '', custom_8 TEXT DEFAULT '',
    custom_9 TEXT DEFAULT '', custom_10 TEXT DEFAULT ''
);

-- Items; SNO is the item's serial number.
CREATE TABLE product_list (
    SNO TEXT,
    NAME TEXT,
    PRICE REAL DEFAULT 0,
    COST REAL DEFAULT 0,
    STOCK REAL DEFAULT 0,
    STOCK_ALERT_AT TEXT DEFAULT '',
    BARCODE TEXT DEFAULT '',
    PRIMARY_UNIT TEXT DEFAULT '',
    SECONDARY_UNIT TEXT DEFAULT '',
    CONVERSION_RATE REAL DEFAULT 1,
    EXPIRY_DATE TEXT DEFAULT '',
    expiry_parsed TEXT DEFAULT '',
    DESCRIPTION TEXT DEFAULT '',
    price_excl_tax INTEGER DEFAULT 0,
    cost_excl_tax INTEGER DEFAULT 0,
    itc_applicable INTEGER DEFAULT 0,
    gst_percent REAL DEFAULT 0,
    cess_percent REAL DEFAULT 0,
    hsn_code TEXT DEFAULT '',
    is_service INTEGER DEFAULT 0,
    category_id INTEGER DEFAULT 0,
    price_secondary REAL DEFAULT 0,
    discount_percentage REAL DEFAULT 0,
    IMAGE TEXT DEFAULT '',
    THUMBNAIL TEXT DEFAULT '',
    custom_1 TEXT DEFAULT '', custom_2 TEXT DEFAULT '', custom_3 TEXT DEFAULT '', custom_4 TEXT DEFAULT '',
    custom_5 TEXT DEFAULT '', custom_6 TEXT DEFAULT '', custom_7 TEXT DEFAULT '', custom_8 TEXT DEFAULT '',
    custom_9 TEXT DEFAULT '', custom_10 TEXT DEFAULT ''
);

-- Pictures: image_pos 0 items (SNO = serial), 1 parties (SNO = party key), 2 transactions
-- (SNO = transaction TIMESTAMP). IMAGE is relative to the external files folder.
CREATE TABLE image_data (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    SNO TEXT,
    image_pos INTEGER,
    IMAGE TEXT
);

-- Bill headers (sales, purchases, returns, orders, quotations, income, expense, payments).
CREATE TABLE transaction_list (
    TIMESTAMP TEXT,
    DATE TEXT DEFAULT '',
    TIME TEXT DEFAULT '',
    SYSDATE TEXT DEFAULT '',
    POSITION INTEGER,
    PHONE TEXT DEFAULT '',
    prefix_id TEXT DEFAULT '',
    reference_id TEXT DEFAULT '',
    REMARK TEXT DEFAULT '',
    TOTAL REAL DEFAULT 0,
    AMOUNT REAL DEFAULT 0,
    DISCOUNT TEXT DEFAULT '',
    CGST REAL DEFAULT 0,
    SGST REAL DEFAULT 0,
    IGST REAL DEFAULT 0,
    CESS REAL DEFAULT 0,
    IGST_FLAG TEXT DEFAULT '0',
    H1 TEXT DEFAULT '', H2 TEXT DEFAULT '', H3 TEXT DEFAULT '',
    T1 TEXT DEFAULT '', T2 TEXT DEFAULT '', T3 TEXT DEFAULT '',
    C1 REAL DEFAULT 0, C2 REAL DEFAULT 0, C3 REAL DEFAULT 0,
    bill_type INTEGER DEFAULT 0,
    business_bill_type INTEGER DEFAULT 0,
    party_bill_type INTEGER DEFAULT 0,
    is_None INTEGER DEFAULT 0,
    credit_remaining REAL DEFAULT 0,
    sys_full_paid TEXT DEFAULT '',
    expense_id INTEGER DEFAULT 0,
    PAYMENTTYPE INTEGER DEFAULT 0,
    PAID TEXT DEFAULT '',
    PAYMENTTYPE2 INTEGER DEFAULT 0,
    PAID2 TEXT DEFAULT '',
    STATE TEXT DEFAULT '',
    state_position INTEGER DEFAULT 0,
    DUE_DATE TEXT DEFAULT '',
    due_sysdate TEXT DEFAULT '',
    ROUND_OFF TEXT DEFAULT '',
    round_off_state INTEGER DEFAULT 0,
    RECEIVER TEXT DEFAULT '',
    DELIVERED_BY TEXT DEFAULT '',
    DESCRIPTION TEXT DEFAULT '',
    FULL_REMARK TEXT DEFAULT '',
    party_id INTEGER DEFAULT -1,
    SALESTAMP TEXT DEFAULT '',
    is_open INTEGER DEFAULT 1,
    REVERSE INTEGER DEFAULT 0,
    status INTEGER DEFAULT 0,
    is_cancelled INTEGER DEFAULT 0,
    is_hidden INTEGER DEFAULT 0
);

-- Bill lines of transaction_list entries, keyed by the same TIMESTAMP.
CREATE TABLE transaction_item_list (
    TIMESTAMP TEXT,
    DATE TEXT DEFAULT '',
    TIME TEXT DEFAULT '',
    SYSDATE TEXT DEFAULT '',
    POSITION INTEGER,
    PHONE TEXT DEFAULT '',
    SNO TEXT DEFAULT '',
    NAME TEXT DEFAULT '',
    QTY REAL DEFAULT 0,
    PRICE REAL DEFAULT 0,
    COST REAL DEFAULT 0,
    MAINPRICE REAL DEFAULT 0,
    DISCOUNT REAL DEFAULT 0,
    GSTPERCENT REAL DEFAULT 0,
    CESSPERCENT REAL DEFAULT 0,
    HSN TEXT DEFAULT '',
    CGST REAL DEFAULT 0,
    SGST REAL DEFAULT 0,
    IGST REAL DEFAULT 0,
    CESS REAL DEFAULT 0,
    AMOUNT REAL DEFAULT 0,
    TOTAL REAL DEFAULT 0,
    category_id INTEGER DEFAULT 0,
    bill_type INTEGER DEFAULT 0,
    prefix_id TEXT DEFAULT '',
    reference_id TEXT DEFAULT '',
    STATE TEXT DEFAULT '',
    REVERSE INTEGER DEFAULT 0,
    UNIT_POSITION INTEGER DEFAULT 0,
    PRIMARY_UNIT TEXT DEFAULT '',
    SECONDARY_UNIT TEXT DEFAULT '',
    CONVERSION_RATE REAL DEFAULT 1,
    itc_applicable INTEGER DEFAULT 0,
    custom_1 TEXT DEFAULT '', custom_2 TEXT DEFAULT '', custom_3 TEXT DEFAULT '', custom_4 TEXT DEFAULT '',
    custom_5 TEXT DEFAULT '', custom_6 TEXT DEFAULT '', custom_7 TEXT DEFAULT '', custom_8 TEXT DEFAULT '',
    custom_9 TEXT DEFAULT '', custom_10 TEXT DEFAULT ''
);

-- Lines of quotations and orders, keyed by the TIMESTAMP of their transaction_list entry.
CREATE TABLE receipt_product_wise (
    TIMESTAMP TEXT,
    SNO TEXT DEFAULT '',
    NAME TEXT DEFAULT '',
    MAINPRICE REAL DEFAULT 0,
    QTY REAL DEFAULT 0,
    category_id INTEGER DEFAULT 0,
    GSTPERCENT REAL DEFAULT 0,
    HSN TEXT DEFAULT '',
    CESSPERCENT REAL DEFAULT 0,
    DISCOUNTPERCENT REAL DEFAULT 0,
    COST REAL DEFAULT 0,
    UNIT_POSITION INTEGER DEFAULT 0,
    PRIMARY_UNIT TEXT DEFAULT '',
    SECONDARY_UNIT TEXT DEFAULT '',
    CONVERSION_RATE REAL DEFAULT 1,
    cost_discount REAL DEFAULT 0,
    itc_applicable INTEGER DEFAULT 0,
    price_primary REAL DEFAULT 0,
    price_secondary REAL DEFAULT 0,
    reference_id TEXT DEFAULT '',
    prefix_id TEXT DEFAULT '',
    bill_type INTEGER DEFAULT 0,
    custom_1 TEXT DEFAULT '', custom_2 TEXT DEFAULT '', custom_3 TEXT DEFAULT '', custom_4 TEXT DEFAULT '',
    custom_5 TEXT DEFAULT '', custom_6 TEXT DEFAULT '', custom_7 TEXT DEFAULT '', custom_8 TEXT DEFAULT '',
    custom_9 TEXT DEFAULT '', custom_10 TEXT DEFAULT ''
);

-- Stock movements: AMOUNT is the quantity (signed), BALANCE the value.
CREATE TABLE product_ledger (
    SNO TEXT,
    DATE TEXT DEFAULT '',
    TIME TEXT DEFAULT '',
    SYSDATE TEXT DEFAULT '',
    TIMESTAMP TEXT,
    POSITION INTEGER,
    AMOUNT REAL DEFAULT 0,
    BALANCE REAL DEFAULT 0,
    PRICE TEXT DEFAULT '',
    PHONE TEXT DEFAULT '',
    PAYMENTTYPE INTEGER DEFAULT 0,
    prefix_id TEXT DEFAULT '',
    reference_id TEXT DEFAULT '',
    bill_type INTEGER DEFAULT 0,
    REMARK TEXT DEFAULT '',
    PUREREMARK TEXT DEFAULT '',
    PRIMARY_UNIT TEXT DEFAULT '',
    SECONDARY_UNIT TEXT DEFAULT '',
    UNIT_POSITION INTEGER DEFAULT 0,
    CONVERSION_RATE REAL DEFAULT 1,
    category_id INTEGER DEFAULT 0
);

-- Party account movements: AMOUNT > 0 the party owes us, < 0 we owe the party.
CREATE TABLE contact_ledger (
    PHONE TEXT,
    DATE TEXT DEFAULT '',
    TIME TEXT DEFAULT '',
    SYSDATE TEXT DEFAULT '',
    TIMESTAMP TEXT,
    POSITION INTEGER,
    AMOUNT REAL DEFAULT 0,
    PAYMENTTYPE INTEGER DEFAULT 0,
    PUREREMARK TEXT DEFAULT '',
    prefix_id TEXT DEFAULT '',
    reference_id TEXT DEFAULT '',
    bill_type INTEGER DEFAULT 0,
    expense_id INTEGER DEFAULT 0,
    credit_remaining REAL DEFAULT 0,
    discount_amt REAL DEFAULT 0
);

-- Money account movements (keyid = payment_type_balance.keyid): AMOUNT > 0 money in.
CREATE TABLE payment_ledger (
    keyid INTEGER,
    DATE TEXT DEFAULT '',
    TIME TEXT DEFAULT '',
    SYSDATE TEXT DEFAULT '',
    TIMESTAMP TEXT,
    POSITION INTEGER,
    AMOUNT REAL DEFAULT 0,
    PHONE TEXT DEFAULT '',
    REMARK TEXT DEFAULT '',
    PUREREMARK TEXT DEFAULT '',
    prefix_id TEXT DEFAULT '',
    reference_id TEXT DEFAULT '',
    bill_type INTEGER DEFAULT 0,
    expense_id INTEGER DEFAULT 0
);

-- Bills settled by a payment (payment_stamp = the payment's TIMESTAMP).
CREATE TABLE linked_transactions (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    trasnsaction_stamp TEXT,
    amount_received TEXT,
    payment_stamp TEXT,
    POSITION INTEGER
);

-- Named carts and their lines; cart_id 0 is the unnamed cart in progress.
CREATE TABLE cart_list (
    cart_id INTEGER PRIMARY KEY AUTOINCREMENT,
    NAME TEXT,
    mode INTEGER DEFAULT 0
);

CREATE TABLE saved_carts (
    cart_id INTEGER,
    SNO TEXT DEFAULT '',
    NAME TEXT DEFAULT '',
    PRICE REAL DEFAULT 0,
    QTY REAL DEFAULT 0,
    THUMBNAIL TEXT DEFAULT '',
    category_id INTEGER DEFAULT 0,
    GST REAL DEFAULT 0,
    HSN TEXT DEFAULT '',
    CESS REAL DEFAULT 0,
    DISCOUNT REAL DEFAULT 0,
    COST REAL DEFAULT 0,
    UNIT_POSITION INTEGER DEFAULT 0,
    PRIMARY_UNIT TEXT DEFAULT '',
    SECONDARY_UNIT TEXT DEFAULT '',
    CONVERSION_RATE REAL DEFAULT 1,
    cost_discount REAL DEFAULT 0,
    itc_applicable INTEGER DEFAULT 0,
    price_primary REAL DEFAULT 0,
    price_secondary REAL DEFAULT 0,
    custom_1 TEXT DEFAULT '', custom_2 TEXT DEFAULT '', custom_3 TEXT DEFAULT '', custom_4 TEXT DEFAULT '',
    custom_5 TEXT DEFAULT '', custom_6 TEXT DEFAULT '', custom_7 TEXT DEFAULT '', custom_8 TEXT DEFAULT '',
    custom_9 TEXT DEFAULT '', custom_10 TEXT DEFAULT ''
);
