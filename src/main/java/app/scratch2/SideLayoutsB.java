package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsB {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "....ADSTOIL..LR..EERYA..N.I.PULSED....E.G...ASHES",
            ".ILK..V..U.P.A..MELONBOP.A.EI.SECT.R...I..DIVIDE.",
            "MAZE.L.A..A.A.TINTED.I.A.R..NEVER..G.Y.O.....GRID",
            "RIG....I...IFSCAPS..LE.O.S.O.BUREAU..N.R.C..DEATH",
            "....DUEESSAY..N.I.E..SALADS.U.V..P.EWES.A...R.AYE",
            "EDITED.A..R...GAMUT.HE..T..ERICH..A.N.SNIPSKI....",
            "YES......HOBBY..U.R.EDEN.A.LA..LISPT...S.SABUSED.",
            "ORE....A..HUSHFLEE.I..I.E.Z..MULTI..B...N.VOTING.",
            "E...D..TEMPI.WC.O.SEAH.U.C.V.INCOME..T..E.WEST.W.",
            "A.CAGY.SPA...UK.CAPES..H.A.E.MERITS..S.N.....ASKS");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            ".....O...CASH.E.H..M.PRIDES.O.N.V.SC.T.EELHAZES.Y",
            "....SIPWEEP.N.I..ASKSN..G..CD.DOGMA...D..L.SNARED",
            "AMORAL..I.O...SMOCK...E.K.T.ISLE.I.T..RUNGSHY..Y.",
            "PATCHY.U..E...ROADS..S..I..REVEN..I.A.GOOFEND...E",
            "....CHIEBBS..F.R.NETS.E.A.I..EXPEL..D...D.ESTATE.",
            "HUBBUB.I..E.E.S.FLUNG.L.I.D..I.ELSEWOLF..L.N....F",
            ".LOCKED.I.O.A..COVER..K.E.L.USER...R..TEARNAP....",
            ".DIAL......I.VOMITS.A.I..PUNOMIT..N.I.O..E.CROWED",
            ".TIPPED...U.R..HORDE..A.P.C..G.LUTEISLE..L....OAF",
            "WIPER.AA.R.OLDG.O.A.SEXPERT.S.E..A...LOAN......K.");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            ".RIGOR..I.A.A..PORTLY.E.I.L.E..SAYSGUSH..UG.....P",
            "..F.PODSKILL.RP.L.A.YIDLING.L.S..I.L..FIVES....E.",
            "..CUBE.R.U.R..EMPLOY.T...O.SU.JUMBOR..P..DNOES..A",
            "SEQUEL....N.A..POLED..U.O.E..M.CODEGAWK..B....PUB",
            "..F.IRKBEERS..E.A.L..HUSKED.E.T..U.L...LETDEAR.L.",
            ".LAID...A....B.V..D.R.AMOEBAL.A.N.II.DOSEDPAS.E.S",
            "...A.F.U..G.L.NOBODY.R.A.O.LEXIST.AS.T.E.WT..ASKS",
            ".TOMB...A..E.C.ROSARYA.V.R.NPEEL..IT.N...C..SWIMS",
            ".KEYED..N.A.O.NECKED..E.K.O.GLEE..SI..DARKG.....I",
            ".B....R.OPUS.O.A..T.U.REJECTH.A.E.EA.TARTSGAS....");
}
