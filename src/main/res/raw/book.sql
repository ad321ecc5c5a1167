-- The app's database, made by CursorData on first use: the book in simplified (SimChinese) and
-- traditional (TraChinese) script, and the reading notes (Understand). The rows are sample text.
create table SimChinese (_id INTEGER PRIMARY KEY, category TEXT, content TEXT, yuanwen TEXT, yiwen TEXT, position INTEGER, collect INTEGER);
create table TraChinese (_id INTEGER PRIMARY KEY, category TEXT, content TEXT, yuanwen TEXT, yiwen TEXT, position INTEGER, collect INTEGER);
create table Understand (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER, ucontent TEXT);
insert into SimChinese values
(1, '卷一', '样例格言一', '样例原文一', '样例译文一', 1, 0),
(2, '卷一', '样例格言二', NULL, '样例译文二', 0, 0),
(3, '卷一', '样例格言三', '样例原文三', '样例译文三', 0, 0),
(4, '卷二', '样例格言四', '样例原文四', '样例译文四', 1, 0),
(5, '卷二', '样例格言五', '样例原文五', '样例译文五', 0, 0);
insert into TraChinese values
(1, '卷一', '樣例格言一', '樣例原文一', '樣例譯文一', 1, 0),
(2, '卷一', '樣例格言二', NULL, '樣例譯文二', 0, 0),
(3, '卷一', '樣例格言三', '樣例原文三', '樣例譯文三', 0, 0),
(4, '卷二', '樣例格言四', '樣例原文四', '樣例譯文四', 1, 0),
(5, '卷二', '樣例格言五', '樣例原文五', '樣例譯文五', 0, 0);
