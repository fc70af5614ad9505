package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsA {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "LOCKET.E..A.A.G..RUNGGALA.G.E..TOSSD.....K....IVY",
            ".ASH......ODES.A.U..A.BUREAU.O..N.C.D..DYEDECKS.D",
            "....AID..P..L..TRIALSK.I.L.TN.SIGMAO.M.A.RWASP..K",
            "SECT.....O.CURSEWER..L.S.E.OU..MASHS...S.MHASHES.",
            "FINISH.L.I.H..EGG.I..X.HEEDS..T.D.LSASH..O....LOW",
            "...ERRS.H.A..A.OUTCRY.N..L.S.ECHO...S..ACTSTICK..",
            "M.MEMO.A.O.A.RLIVED.AL.E.A.C.GRIMLY..S..A.....SPY",
            "..BOP.....N..MSIRE..OO.A.O.UW.TOXINN.I.E.T.FOUNTS",
            "..BEEF.PRO..L...ARRAY.B.A.I..LEPERS.O.I.S..CEDE..",
            ".C.DISHPRO.N.U.U.SNOB.M.O..B.BUREAU...T..B.HISS..");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            ".SUNNED.A..O.U.P.STIR..B.E.ED.RISKSO.A...SEDGE...",
            "....ASHMAUL..U.M.ELSE.E.V.K..NIECE....R.W.CURSES.",
            ".GEARED...S..UG.USURPO..I..EA..GEEDLOIN.A.....ITS",
            ".CALLOW..N.I.H..GENIIA.R.K.LJOYS..SA...LOTRID....",
            ".MOODS..A...T..INWARD.L.E.A..E.BOYSODDS..O....HEN",
            "..WRUNG..A.N.E.PRIM.NO.B.A.TPALING.E.E..N.N...SUB",
            ".O.CHIC.H..E.L.STARVES..M..AA.MAJORG..Z..SACNE...",
            ".PUNDIT..P.E.ADISKS.NO.E.K.GG.TEST.S.S..A....RUB.",
            ".VEINS...L..L..COALEDA.P..A.FLEA.Z.A..TRY.RIPE...",
            ".B.ICY..I..O.C.DOMINOA.Z.N.MGLOW..IE.N...NS.EKING");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            "THERE...A.A....SODDED.T.I..UDYES..LU..HOMYOIL....",
            "GREASE.A..V...TIDED..E..R..LSUMS..I.R.EYEDONE...S",
            "PILLED..C..L...ECHO.A..O.P.CA.BEECHR.R.S.ECLAD...",
            ".....K.T..GEEDR.S..Y.ALTERS.S.I.A.THONOR.WY.G.EGO",
            ".C.MOCK.H..U..FIGHTS.U.A.C.ASKI.R.IE.LAYER..Y...Y",
            "......U.ABATES..U.I.IYES.P.NO.THINGG.L..A.AXED.Y.",
            "PITS...O.W.ASHSHOP.H.I..UNITN..L.E.GULLED....S...",
            ".SERA......R.U.FALCON..I.E.PE.MEDIAWAS...CE..TREK",
            "EDICTS...M..I..SPOON.A.L..E.JAYS.W.A..ANY.RENT...",
            ".E.TSAR.G..A.OLOFTY.DO.O.IFSB.C.N..BRINGS.Y......");
}
