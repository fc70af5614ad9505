package app.scratch2;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsC {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "A...E..N.S.SHRUG.FOCI.H.E.G..D.L.EARS...SMOGD.E.S.P.E....ALTHOUGH.KID.R.W.A.A...COBWEB.NGEE.L.O.Y.G..KILOWATTS..E...S.E.T",
            "DECEPTION.SA..L.U.U..EMADE.RETINAP..V.B.L.O....E.I.A.O...UNKNOWNS.PUP..E.S.E...PARSE..S...E.O.COT....ROACH.I......R.ORES.",
            "....S.UPS......P.S..S....LACERATET..O.O.U.A.R.SCENTS.F.I..U.D.TUFTPRESSURE..O.E.T.C.DARN.ASSETS.W.E.D...O..E...SANER.ASK.",
            "SMUG..A.....Y.A..EATS..SILVER..L..T..A.IDLE.DELIRIA..E..R..I.LISPSDISMAL..H.O.E..N.A.OAR.SINCERER.E..N.E.I.T...GNU..A....",
            "MEMO.U....OI..BASIC..AD..O.E.LEAFSAMES..O...U.I..J.G.Q.MUSCLING.U.M.T..G.ICESERODES.N.L.R.O..ANGELS..KNOW....I........URN",
            ".INDUCTION..O.E.L.N....N.THENCE...SPA.F.L.M....C...UPON..THAWED.V..L.E.A.E.E..A.STRIDES.ADS..R..A.M.L...EDIT.E.EGGED..SOW",
            ".SPARS.....E.A..TACKEDBUY..O.A.N.B.SCHOOL.T..I.O.P.A.E..GRUESOMER..L.R...I....O.A.E.TABSDOGGEDLY..EO..E.G....EGAL..ELMS.S",
            ".DECIMATES..E.O.O..L...F.U.LINEN.HEARSE..C.I.R.T.S..TAN.SHEATHS..K...S..Y....F.SYMMETRY.I.W...N.A.NS.A..BABY.EHINT....SEW",
            "CORES.S.F..U...USE.L.SN.T.R.ADULTNERVES.E..AI.A..E.LOLLNOMINATE..LG.P..M.T...E.L..E.EASYREEFING.D.O..D....POOL..........K",
            "SCAB....F.E.H.INACTION.I.N....C.G.CEDAR..H.R...S.EUREKAACT..V.E..V.H..TERMINIDISC.R.I..N...ALERTING...L...S.U.MEEK....ATE");
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "POT...ACORN.H..F..O.A..SCHOLAR.P...O.R..NITSCINEMA.I..OU.C.A..EYEDDWELLERS.G.D.D....TWOSLAIRS....S.Y.N.H.......AGREE.....",
            ".DEEPENING.G.D..V...A.A.INWARD.Z.BAT..S.APE...O..I.M...HARPOONS..TI.S..N.E..AD....SALTEREBBS..R.W.TD..E..TROTS...TIES.S..",
            "..YETI......F.A.DUBS...L.VIE.A...MULE.ABYSS.I...F..O.H.SIR.UNSURE.C.A.L.A..A.HANDFULS.R.I.D.I.I.H..E.O.L.V.A..FAMILIARS..",
            ".D.STEW.TOO.O..E.H...V.TOGA.E.D.E.E..ROWDIER...S.V..S.H...PLETHORA.TEA.R..W.N.I.S.TWINED.MAMMA.R..S.E...K.KEG..DOTTED....",
            "R.OHM.SALVEA..I....I.DMOSS.TEAMEDP.P...M.I.Y.OUTSKIRTS.L.R.K.T.I.DEXTRA.T.N.AP...TWIGGEDTIN.E.N..D.....RAGING..........E.",
            ".....BLARESTULIP.A...LE.A.O.V.N.AM.DESTINE.YPAY.T.S.W..T.BRASHEST...U.L...C..A.G..T..ADSREST.HUBS..E....O..TARAGE.DUNKS..",
            "SPROUTING..C..U.E.O.D.OUST.S.B.U.R..DITTOES.N..I.I.D.K.I..DISTIL..NOT.N..E...G..PACES.T...R.N.R.DYE..AMEBA..P.FEW...SIRE.",
            "CROON....T.U...A..LORDRECOVERY.U.E.L.I..NOESD.ANEMIC..O..M.S..H..NADO..S.E..SR.RUSTED.L.CHI..A...I...NOBLEMEN.HOG..L...T.",
            "...REAL..M...L..P.I.O...EVOLUTIONOHM..O.E..EA.O..MIMINGFUN..B.I..A...A...Z..TE..CONFETTIPATH..L.H.NI..E.GAGINGCRUST.G.S..",
            ".O.UNTO.ODEANY...X.I...T..D.ISLE..OBEYED..M...E.S.E..I.FINALS.HERBR.E.E.G.Y..I.FIXTURES.E.I.I.L.L.ES.THATCHING......H.D.O");
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            ".TUSK.KITES.A.A.S..I..ELEVATION.S.L.I.R..GEEBYGONE..E.W.I.R.NEEDY..N...G...O.AGILITY..W.I.N..H.UGLYD.F....R.S.SLOG.DON...",
            "C....TANS..H..F.O.A...INGEST.PADS.U.R.E.E..E.REVAMP.F.L.T.O..L.U.F.UNRULIER...R..L.A.LUGPILOT.B..P..N..R.L.USEAGITATED...",
            "SLIT..SAMESA..H.O.I..OW..I.V.DOOR..ENGAGE..R..X.R.E.T.I..T.UNNERVENOR.E.E.U.SA.ABSORBENTY...O.A.S......M..STOW..WEEPS....",
            ".PRECISEST..I.K..I..A.SLEEKEST.N..L..I.T.EGG.A..D.E.....GRADER.D.W.E..E.SMASHPSEUDO..R.IR.X..I.REALOVA..L..D.E..MAPS.....",
            "A......OHS.DREW....A.AO..A.S..L.D.E.RAINBOWS.N.T.N.R.I..RISEN.I.L..O...IMBEDSCLOD.N.E.L.U..E.GOSSIPE..E..A..F.D.CROOKEDER",
            "...ISLES....I..H.......L..ARISES.BLURB..I.H.O.R.BEESWAXL.N.Y..S.C.TOST.SLICKS...ONE.E.L.LUTE.W.S.I.O..SCENTINGTAG..R...G.",
            "KITE.KINGS...Y.O...E..PAPACY.ANTSA.E.T.P.I.PN..TOTALITYERA.P.S..A.L.G.ISTHMI..TOW..O..N..I.O..R..T..DOMINANCE..E.B..L..D.",
            "S...MOB.S..K.....ASPENINKY..S.O.O.A..F.EAT.SBRIDALS...E.R..L.TAXEDRAPIST.I.X..T..E.AREA..INSTEP..M..O..T.E....ANDROIDS...",
            ".SPONGIEST..U..U.N.A...L.ACHING.ISPA.L.T.ELM.H..E.I.R.PSURGICAL.E..R....T..T...M.CLENCH.SLOG.A.A.O.O.O..CAGES.N.ROOK.S...",
            "...ADDED...SAD.E..EBB...IMPACT.....T.T..RUNEZUCCHINI.I...H..N.M.C.VAIN.KEENERO.N..I.N..OL.GARNETS.PT..I.G....E..AMP..LOPS");
}
