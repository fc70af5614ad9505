package app.scratch2;

/**
 * Crossword boards of the word cards, ten in its table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsD {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "COMPUTERS...U...H..TOO.C.TEETHE..THOU.R..E.A...COMFORTS...K.A..E.IJIGS.LANDEDO....S.E..EY.ICY.TENDSSUM....D.....P....YOCK",
            ".A.EDITED...S..R..D..DCHI.I..I..I..ROBUSTEST..O.B.C.X.CPENAL.HATCHA.E.E.E.E..C.DUSTMEN..T..R..E.DEN.TENS...E.O...S.FOND.W",
            "CLOISTERS....V.H...OILB.ERROR.R..E.R.E.UTTERALLUDED.A.EG.O.S.E...IL.N...L.RANEDGEWAYS.......O..TAB...BURY.A.U.....D.AGES.",
            "......GAL....D.O..R....CONVINCE....N.E.U.MUG.QUORUM.B.A..T.R.EARLYY.S.A.R.Y.LE..ANTIBODYSTIR..C..E....COMA..L.SICS..LYRIC",
            "SWAP.PRIM.CA..R.O.N..OK.RECURSIONI..C.N.A..C..BEACONS.EA..D.E.E..RJUTE..T.F.TA..D.CHILLIRAG.H.R.I...W..E.O.E..GEE.RAWER..",
            "FOR.S......I.EXTRA...UN.F.U.STING.CLENCH.M.L..E...E.PAY.EXAMINER....E..M..O....SYMPTOM.G...E.A..PEA..SLUR..T.M...P.TENURE",
            ".......SHOE.OLD.VET....U..M..O..TIRONIC.PURRM.R.D.W...AP.I.D.HEADYUPGRADE.L..D.I.Y.E.L..EONS..LOUSYN.A.....R.ETOLERABLE.T",
            "..SHOWDOWN..O..P.R.I...V.STRAIT..GAB.I.G.H..R..EMBOSSEDI...A.N.T.ADEVIL..LOON.L....S.O.C.OPT..NUDGE.P.REDO...R.E.Y..WHOA.",
            ".STIR..ZINC..I...I...RRADII.N.S.EI.E.GONDOLAD.S.N.K.U.KE..LINEAR.ISOP.T.E.E.N...LEAPFROG.A.A..E..I..REV..REEL..T.AWE...S.",
            "..LOONEYIER...U.I..S.O...SIGNAL.USMIT.H..A.G..O.STAUNCH..N..S..D.EDISC..F.E.S...U.GARRET..FEN.B..L.LIE...LEAST..WHILE..E.");
}
