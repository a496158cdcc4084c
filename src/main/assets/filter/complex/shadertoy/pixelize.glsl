precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 size = 12.0 / iResolution.xy;
	gl_FragColor = texture2D(sTexture, (floor(uv / size) + 0.5) * size);
}
