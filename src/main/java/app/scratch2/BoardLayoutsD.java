package app.scratch2;

/**
 * Crossword boards of the word cards, ten in its table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsD {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "SUCK.TUFT..A....A.O...GAGS.P.W..AS.R.G.SLATS.HAIRDO...K..N.A.L.SEE..DEFAULT.D....F.T.A...BIKINI.RUE.O..T.O.V...APPOINTED.",
            "RETARDING..I.O.U.N.OAFMOW.D.S.U..M..EDITOR.WE...E.E.M.ID..TRIPLETS.BAR..S.T.E.O.U.U.USES.STEMS.N....S.S.E.D........DROP..",
            ".IMPUDENCE..N.A.E.E.R..J.R.CAUSE.FELLER.T.C..C.O.E.RATE.TORPEDO..V.E..A..N..IADAPT..SEALR.I.HAY..C.E.D....RUE..........D.",
            "O.E....ICESNITROGEN..UE.C..O.D..P.CHOPPIER..M.E..H.L.L.ENDURE.I.I.N..N.RIBBEDU.ODDS.L..I.O.I..RELIC.FADE.....E.F.....SOBS",
            "G.G....PARTO.A.YOGA.O.TILDE..NODS.N..T..E.E.STUDIOUS....R.A..P.R...ELUDES.IMP.P.N..H.N.ODICTATORS.P.D.S..T.E......RISES..",
            "P...DUB....E.I.Y..ACTSCONNECTS..UK.F..O.LEAPS.E..N.E....ASSISTED..F.T..E.P..SLESSON....IA..U.SAND.GSEAM.U.O..HH..S.SERVES",
            "..PACED.T....I.H.I.O..X.C.AMPLE..YAK.I..A...L..GRINNED.O..A.N.G.A.PALLID.U.R.H..O.O.INKYOVERDOES..EN..E.R.HINTEAR.......I",
            "A.H.RECUR..TRAY..A.OFFE.L..SLEW...LOOM.L........ASSET..E.P.R...R..X.HIGHBROW.A.O.I...O..CUBING.UPONT.I.A...E.ASHALLOWER.Y",
            ".GOSLINGS..V.R.A...TOPI.D.U...R..STAIRCASE..E.I.E.I.W...INLAND......S.T.I.ITSF..BEANED.OORAL..G.LAWR..O....E..KNOW.AMIRS.",
            ".WASPS..C...A..I.GNU..USING...L...H.U.V.ALGA.ROCKING.A..O.L.C.IMP..O.E.T.T..REMPIRICAL.IA.L..M.T..CSLOB...E..EY.W..LISPED");
}
