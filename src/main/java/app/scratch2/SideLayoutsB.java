package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsB {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "BARREL.E..U...RABBI.PE..B..LTAME..O.P.DEEDATE....",
            "..SIGMA..L.E.M.TATTOOM.C.S.UINKS..NL...LITDEN....",
            "U......STANCE.E.T.A..RUT.R.L..AMPLESAC...F..KNELT",
            ".V.SOON.I.K.R.FARING.A.A..A.ITCH.S.T.E..M.HUSH...",
            ".A.....SLOG..A.E..C.R.SPAYEDI.I.C.OTEN.L.RS.KEELS",
            ".....T.GARB.O.E.E.METRETRY.OM.A.T.E.FIGHTS..L.S..",
            ".G......E.USEDFLU.L.OA.SNOREC.I.W.RTINGLE...G.Y..",
            "COBWEB....R.O...SINUSS..T.G.NAPS.H.O.E.ATEBRAN...",
            "..E.TOPULCER.AN.H.E.NKNOCKS.I.S..H.N....U.D..TONS",
            "CANDOR...E.P...RULE..O.T.R.SF.EXALTFOR...E...PLOW");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            "O.COMICASH.E.EF.I.L.A.ANGLES.U..O.E.R..W..BARN...",
            "F.....WOKRA..OE..BIKE.E.S.N..PHOTO..I.R.W..CUBING",
            "SPA....A.MINESY.E.O.E.ANTS.W.M..E.I.PARDON.S....G",
            "A...ELFCHAP..UR..LEERE..U.N..WICKS....K.U..COSIER",
            "S...TIEMETER..I.U.I..LEGION.E.G..E...E.WOWMADE.N.",
            "CART..WL..A..AA..RIGSI.M..R.MOUSSE.S.S..E...THING",
            "MUM....E...DUDSMUG..EH.S.G.C.GALORE..G.N.I..EIGHT",
            "BALLS..R.A.N..INCHED.N.E.E.TK..ORESS..A..A..SKY.R",
            "CRAWL..O..A...REEFED.E..E.R.DOER.E..L.SEWNADD....",
            ".SILL...E....N.A..L.E.TREATSY.O.B.TE.SHORETIE.R.D");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            "...SMUTODE...AU..SCUMT...L.ERACIAL.U.O.W..NOTES..",
            "AMORAL..O.I...RAISE...T.K.T.ISLE.I.T..DULYSHY..T.",
            "PARTLY.U..H...RICES..R..O..TSPAR..E.A.YOGADRY...K",
            ".OWLS..R.E...ME.LIMBOVAT.O.T...EDIT....E.O.CHALKS",
            "SOP....E..SOULCLOT.G..A.E.L..TEMPI..H...E..ESCORT",
            "GASH...L...WIZAPPLE.OD.L.I.O.PURR....M.D..TABOOS.",
            "AIM.R.SD.EXERTS.N.E.A.RUEFUL.I..S.K.C....SVEAL...",
            ".PLUMES.U.N.R..RIFER..G.I.S.NEST..AE..SITSW.....H",
            "VICING..N...U..STALE..E.E.S..R.OUTSSTUN..I....FUR",
            "TOME...U.A..D.G.CHARTS.H..O..HOMING.E.O.E..M.BIDE");
}
