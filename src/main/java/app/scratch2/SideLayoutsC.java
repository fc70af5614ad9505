package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsC {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "OLD...EH..ROCKSHOO..E.A.U..DWRATH...S.E...CHOSEN.",
            ".CRAZY..H.C.E.CACHES..T.I.E.I..NESTFLAG..AS.....G",
            "COVE.....I.F.S..DRAWL..E.L.I.GOBLIN.O.U..G.T.GEES",
            "....MATCLOSE.O.I..RAT.MOPE.I.B.A..N.OBLONG...S...",
            ".HUFFED.U..R.REBB.U.AP.AXINGI.L.T.OCAME..N.......",
            ".AJAR....E.E...HEIFERS.R.U..ASSET.EW...EGGNOTE..O",
            "LABS..AU...COTSTOOL.EH.X.A....INNS...D.G..QUEASY.",
            "BAGEL....O.EVE.ARCS.AO.G.I.RDAEMON.E...N..SINE...",
            "PATHOS.E.H....THEN..AI.T.UPSTOADS.HE...E.....IDEA",
            ".HOAXED.I.B..R.L.UNTOILLS..O.Y.EVIL....I.S...LEE.");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            "....ELFYEN...OE..OMENL.S.A.DLUPIN..E.E.G..DAWNED.",
            "RUBY.Y.A.U..O.N.R.SUBTHEFT.O..A.A.N.QUAKED....E..",
            ".RASCAL....O.OA..DISCSPA.L.AK.UPSET..N...E.STOP..",
            "..B.C...NEGLIG..H.O.LSTERN.UA.A.EATFADS.G.E....E.",
            "..SNARL..P.M.E.BELIEFO.W.R.TGUST..EL...OURERA....",
            "PARING.R.O.O..IGLOO..M.E.S.SA..GENTLAW...O....SIP",
            "..BOWL.M....A.E.B..I.DARKEN.I.A.V.UA.K.EARSTEER.N",
            "O...YOURUST..PG..OFFSY..N.U...TIARA...C.O..LASERS",
            ".BEDLAM.U.R.B..LOONY..L.U.S....TOSTMYTH..A....DIP",
            ".KETTLE.E..H.Q.Y.MENU..S.T.AR.PEARLA.E...SMADE...");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            "GUNMEN.A..I...MOSSY..U..S.B.TAME.O..N.SUITLYE..L.",
            "B..FLEDO.C.I.UOKAYS.MT.R.POPI.G..D.EVOLVE........",
            "C...AGOU.O..A.REPAYS.B.U.E.DEASEL.ID...L.E...USES",
            "ARC.S..I.HOCKSD.A.A.H.STUBBY.E..S.I.A....N.M.DUNG",
            "STANZA.T.G..S.EVE..L.E.DOTESP..O.E....ZIPS.THE...",
            "....UPSWARPS.EO.I.E.WRACISM.S.E..O.EAST.O.N....N.",
            "RING..LH...SHEIDIOM.DN.D.I..OVERDO...A.G.....GEMS",
            "HURL..TE...WOOROUGH.NE.S.A..BEASTS.Y.G.....FEAR..",
            "REV....I.INFERM.S.A.E.DAUB.D.E..L.I.SPREAD.K..S..",
            "JAM....E..POPSTSAR....I.Y..JGENII.O.V.N..B.EAGLES");
}
