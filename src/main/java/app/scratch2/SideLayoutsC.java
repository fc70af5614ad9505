package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsC {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "..MUCH.....O.A.LAYMANO.F.M.TF.ABACIFUR...C...IRIS",
            "....CABSPEW..AL..REEDA..I.L.PETTED....E.E...USERS",
            "O.....EHALT..YM..RARE.A.I.A..RABID..C.A.I.CHILLI.",
            ".R.STAY.I..I.AADDED.NR.I.INKO.S.E..SECEDE.E......",
            ".HURRAH..P.E.O..S.BOWARENA.LS.T.T..K..REEFSKY....",
            "...MOTHBOG.W.AO.RENDSA.O.E.HREWARD...L..U...S..E.",
            "..DAIRY...F.E.SCRIBE.I..E.K.N..LESTKIND..O....HEY",
            "SACS...A.U...HP.FLORA..F.L.B.H.TIPI.U..V.T.BOWELS",
            ".SUBURB....N.EA..WINGPEA.T.GE.VISTA..I...RWEDS...",
            ".H.SHODFUN...O.S..A.O.HERDED..L.O.L..SURGEIRE.N..");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            "A....C.S..PILEHOBO.O..T.D.D.SHEIK.L.E.U..E.RAMROD",
            "SPEW....A..B.K.D..L.N.SHEAVEP.U.N.AE.LACEDNIL.H..",
            "..M.F.T.PALLOR..X.A.EI.I.VIETEMPO..E...RAMMASK...",
            "TAG....U...OARSUBS..IK.O.A.D.MAIMED..R.I.E..SHRED",
            "MIME..EA...MOBKOALA.BE.P.D....RODE...O.E...SNARES",
            "DOTING.I..M...SEEPS.HK..U..ESEER..A.K.EARLHER....",
            "HAM......UNTO...L.I.TT.LANESOHS.S.AU...E.RREVILE.",
            "A.HERBSI..R.A.LOCUST.S..P.H....TESTPOPS..H....FEE",
            "....ELFICES..L.A.AHOY.B.L.D..STAID....M.L.EXPIRY.",
            ".GANDER..C...OACHE..G..I.A.UA.NOBLELEG.L..L..MYTH");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            "..LOOT.F.O....ENDOWS.E.G.A.SBLEAK.EL...EATEKES...",
            "..LOCAL..O.U.E.BOOTEDT.S.S.GSLED..EA...YESRUM....",
            "....SACSODA..U...BEARG..U.I.R.ASIDEI..E.E.PODDED.",
            "E.DROOLGNU.R.UO.N.G.N.AGEING.X..E.S.INKS...S.....",
            ".CHOKED..A....TILED..U.O.IMPFOE.L.UT.SOLAR......R",
            "..S.LADDECOY.IR.R.R.GI.USER.F.F..E.TOFFEE......D.",
            "WART.D.E.A.HERANTS.B.K..A.U.LIKING.Y..N.....STAR.",
            "ILK......NICKS..E.L.T.RESALE.O..N.R.M.ISLEOPT...O",
            "P..HAD.U..O..CRAZE..LR.O.C.O.ANYHOW..E.A.N..DARTS",
            ".DEFECT...O.O...FLAMEL..L.E.U..OPTSCLAW..HK...BUY");
}
