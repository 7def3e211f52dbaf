#!/usr/bin/env python3
"""Writes src/main/assets/trashinfo.db: the trash-rules database the app copies on first start
(TrashInfoDbUtils.copyDbFromAssert), in its plainest working form. The schema is the one of
com.solrovia.toolbox.apptrash.db.TrashInfoDbOpenHelper. Run from the project's root: python3 tools/trashinfo_db.py

Rules: dirquery.fulldir joins parts with "+" (a number is a dirpart id, anything else is taken as written); after
"//" come "/"-separated regular expressions, one per folder level. Paths are relative to external storage and are
matched in lower case. cleantime (installed app) and uncleantime (uninstalled app), in days:
0 = NORMAL (whole folder in a normal scan), 65535 = DEEP (deep scan only), other = SPLIT (normal scan: files older
than that many days; deep scan: the newer ones)."""
import os
import sqlite3

DB = "src/main/assets/trashinfo.db"

DIRPARTS = [(1, "photoeditor"), (2, "cache"), (3, "musicbox"), (4, "videoplayer")]
PKGS = [(1, "com.example.photoeditor", "Photo Editor", "1;2;3"),
        (2, "com.example.musicbox", "Music Box", "4;5"),
        (3, "com.example.videoplayer", "Video Player", "6;7")]
DESCS = [(1, "缓存文件"), (2, "日志文件"), (3, "下载的文件"), (4, "歌词"), (5, "临时文件")]
# dirid, fulldir, cleantime, descid, uncleantime
DIRS = [(1, "1+2", 0, 1, 0),                  # photoeditor/cache: NORMAL
        (2, "1+log", 7, 2, 3),                # photoeditor/log: SPLIT, 7 days (3 once uninstalled)
        (3, "1+download", 65535, 3, 0),       # photoeditor/download: DEEP (NORMAL once uninstalled)
        (4, "3+2", 0, 1, 0),                  # musicbox/cache: NORMAL
        (5, "3+lyrics", 65535, 4, 65535),     # musicbox/lyrics: DEEP
        (6, "4//^tmp\\d+$", 0, 5, 0),         # videoplayer/tmp<digits>: NORMAL, found by regex
        (7, "4+2", 0, 1, 0)]                  # videoplayer/cache: NORMAL

os.makedirs(os.path.dirname(DB), exist_ok=True)
if os.path.exists(DB):
    os.remove(DB)
db = sqlite3.connect(DB)
db.executescript("""
create table dirpart (dirpartid integer PRIMARY KEY AUTOINCREMENT, pathname text UNIQUE);
create table pkginfo (pkgid integer PRIMARY KEY AUTOINCREMENT, pname text UNIQUE, sname text);
create table pkgdirReflect (pkgid integer UNIQUE, dirids text);
create table dirquery (dirid integer PRIMARY KEY AUTOINCREMENT, fulldir text UNIQUE, cleantime integer, descid integer,uncleantime integer);
create table trashdesc (descid integer PRIMARY KEY AUTOINCREMENT, name text UNIQUE);
""")
db.executemany("insert into dirpart values (?, ?)", DIRPARTS)
db.executemany("insert into pkginfo values (?, ?, ?)", [p[:3] for p in PKGS])
db.executemany("insert into pkgdirReflect values (?, ?)", [(p[0], p[3]) for p in PKGS])
db.executemany("insert into trashdesc values (?, ?)", DESCS)
db.executemany("insert into dirquery values (?, ?, ?, ?, ?)", DIRS)
db.execute("pragma user_version = 1")
db.commit()
db.execute("vacuum")
db.close()
